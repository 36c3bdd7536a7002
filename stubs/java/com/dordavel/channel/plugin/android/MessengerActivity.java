package com.dordavel.channel.plugin.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the support-chat SDK's messenger screen (the chat service is not rebuilt here): a
 * plain page that says the chat has no server on this device; back closes it. ChannelIO opens it.
 * Declared in the app's manifest.
 */
public class MessengerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Support chat: no chat server on this device.");
        setContentView(text);
    }
}
