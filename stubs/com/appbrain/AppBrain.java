/*
 * Stand-in for the AppBrain ad SDK, which no package registry serves. It shows no ads and sends
 * nothing: init does nothing and conversion events are dropped.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {
    private static final AdService advertiserService = new AdService();

    public static void init(Context context) {
    }

    public static AdService getAdvertiserService() {
        return advertiserService;
    }

    /** Stand-in for the advertiser service: conversion events go nowhere. */
    public static class AdService {
        public void sendConversionEvent(String name, int value) {
        }
    }
}
