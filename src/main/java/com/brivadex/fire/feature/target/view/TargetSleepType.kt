package com.brivadex.fire.feature.target.view

/**
 * 人形靶设置速休模式
 */
enum class TargetSleepType {
    /**
     * 不发送休眠命令
     */
    NO_SLEEP,

    /**
     * 发送休眠命令，且休眠命令开启
     */
    SLEEP_ON,

    /**
     * 发送休眠命令，但是休眠命令处于关闭状态
     */
    SLEEP_OFF
}
