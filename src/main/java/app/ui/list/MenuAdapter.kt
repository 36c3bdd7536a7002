/*
 * Shows a list of menu names and draws an entry bold and selected when its Menu item is flagged
 * selected. A tap passes the row's position to MenuListener. The adapter never changes selection
 * itself, so the caller must update the Menu flags and refresh the list for the highlight to move.
 */
package app.ui.list

import io.mimera.fenlenix.R
import io.mimera.fenlenix.data.Menu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class MenuAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private val context : Context
    private val menus : List<Menu>
    private val listener : MenuListener

    var selectedIndex : Int = 0

    /**
     * The listener passed in is told which menu was tapped.
     */
    constructor(context : Context, menus : ArrayList<Menu>, listener : MenuListener) : super() {
        this.context = context
        this.menus = menus
        this.listener = listener
    }

    override fun getItemCount() : Int {
        return menus.size
    }

    @SuppressLint("NotifyDataSetChanged")
    inner class MenuHolder : RecyclerView.ViewHolder {
        val label : TextView = itemView.findViewById(R.id.labelBar)
        constructor(itemView: View) : super(itemView) {
            // Reports the tapped position to the listener without touching any selection state
            // here.
            label.setOnClickListener {
                listener.onItemSelected(adapterPosition)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as MenuHolder

        val item = menus[position]

        val textView = holder.label
        textView.text = item.name
        // Both branches set the selected state and the typeface, because rows are recycled and
        // would otherwise keep another item's styling. Only item.isSelected decides which branch
        // runs.
        if (item.isSelected) {
            textView.isSelected = true
            textView.setTypeface(textView.typeface, Typeface.BOLD)
        } else {
            textView.isSelected = false
            // setTypeface(tf, NORMAL) would leave an already bold typeface unchanged, so a
            // non-bold variant of the same family is derived first.
            textView.setTypeface(Typeface.create(textView.typeface, Typeface.NORMAL))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.menu_item, parent, false)

        return MenuHolder(view)
    }

    interface MenuListener {
        fun onItemSelected(index : Int)
    }
}
