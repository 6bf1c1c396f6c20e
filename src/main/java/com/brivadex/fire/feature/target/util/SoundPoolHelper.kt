package com.brivadex.fire.feature.target.util

import android.media.AudioAttributes
import android.media.SoundPool
import com.brivadex.fire.R
import com.brivadex.fire.feature.base.appctx.appCtx

/**
 * init must run before any play method, otherwise soundMap is empty and indexing throws.
 */
object SoundPoolHelper {
    private var soundMap: ArrayList<Int> = ArrayList()//存放Sound的集合
    private var soundPool: SoundPool? = null

    /**
     * 初始化
     */
    fun init() {
        // Calling this again does nothing once the pool exists.
        if (soundPool == null) {
            // android L 以后
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA) // 设置usage -- 媒体
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC) // 设置type  -- 音乐
                .build()

            soundPool = SoundPool.Builder()
                .setMaxStreams(16) // 最大音乐播放数量
                .setAudioAttributes(attributes) // 设置音乐属性
                .build()

            // Indices follow load order: 0 shooter, 1 target, 2 beep. Loading is asynchronous, so
            // playing right after init may be silent.
            soundMap = ArrayList<Int>()
            // 加载音频--返回一个int id
            soundMap.add(soundPool!!.load(appCtx, R.raw.shooter, 1))
            soundMap.add(soundPool!!.load(appCtx, R.raw.target, 1))
            soundMap.add(soundPool!!.load(appCtx, R.raw.beep, 1))
        }

    }

    /**
     * 播放准备好了
     */
    fun playReady(){
        // Does nothing if init never created the pool.
        play(soundMap[0])
    }

    /**
     * 嘀嘀，发射音
     */
    fun playBeep(){
        play(soundMap[2])
    }

    /**
     * 被击中
     */
    fun playTargetHit(){

    }

    /**
     * 播放声音
     *
     * @param Id int
     */
    private fun play(Id: Int) {
        //leftVolumn, 左声道音量
        //rightVolumn, 右声道音量
        //priority, 优先级 0最低
        //loop, 循环次数  0不循环  -1永远循环，，  1.。。几次
        //rate， 速率 0.5最低  2最高     1代表 x1
        soundPool?.play(Id, 1f, 1f, 0, 0, 1f)
    }

}
