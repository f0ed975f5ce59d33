package com.jaltevel.smarthomeapi.prefs;

class PrefsHelper {
}
