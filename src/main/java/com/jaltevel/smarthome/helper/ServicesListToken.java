package com.jaltevel.smarthome.helper;

import com.jaltevel.irapi.http.vo.ir.Services;

import java.util.List;

// Type token for parsing a JSON list of Services
final class ServicesListToken extends com.google.gson.reflect.TypeToken<List<Services>> {
}
