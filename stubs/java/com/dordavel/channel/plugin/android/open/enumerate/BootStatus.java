package com.dordavel.channel.plugin.android.open.enumerate;

/** Stand-in for the chat SDK's boot results. */
public enum BootStatus { SUCCESS, NOT_INITIALIZED, NETWORK_TIMEOUT }
