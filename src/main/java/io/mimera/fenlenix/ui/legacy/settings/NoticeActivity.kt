/*
 * Shows notices as either a list or a detail view, chosen by the view model's listType. Back press
 * and the button step from detail to list, and finish the activity from the list. A
 * NoticeStateHandler observes listType and reacts to each change.
 */
package io.mimera.fenlenix.ui.legacy.settings

import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import io.mimera.fenlenix.databinding.NoticeActivityBinding
import io.mimera.fenlenix.viewmodels.NoticeViewModel
import app.state.NoticeScreen
import app.settings.HiltNoticeActivity
import app.settings.NoticeStateHandler

class NoticeActivity : HiltNoticeActivity() {
    private val viewModel: NoticeViewModel by viewModels()
    
    lateinit var binding: NoticeActivityBinding
    
    override fun onBackPressed() {
        when (viewModel.listType.value) {
            // A null listType is handled like the list, so back leaves the activity before any
            // state is set.
            NoticeScreen.List, null -> finish()
            
            NoticeScreen.Detail -> {
                viewModel.listType.value = NoticeScreen.List
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        binding = NoticeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    
        binding.button.setOnClickListener {
            // listType must already hold a value here, because the !! throws on null, whereas
            // onBackPressed treats null as the list.
            when (viewModel.listType.value!!) {
                NoticeScreen.List -> finish()
                
                NoticeScreen.Detail -> {
                    viewModel.listType.value = NoticeScreen.List
                }
            }
        }
        
        viewModel.listType.observe(this, Observer(NoticeStateHandler(this)))
    }
}
