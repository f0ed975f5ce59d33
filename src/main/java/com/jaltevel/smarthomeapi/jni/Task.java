package com.jaltevel.smarthomeapi.jni;

/**
 *  一个用于在后台运行的任务
 */
public interface Task {
}
