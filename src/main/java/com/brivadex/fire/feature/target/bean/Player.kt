/*
 * Holds one player's round: its targets, hits and timing, stored as a Room entity and passed
 * between components as a Parcelable. Reading protocolList first rewrites each target's type and
 * group according to gameMode, then encodes one fixed-size frame per target, so the frames depend
 * on that rewrite running first. The scoring getters derive from hitResult, targetInfoList and the
 * begin and end times: totalScore feeds hitFactor and realScore, and targetTotal feeds accuracy.
 * Converters turns the three list fields to and from JSON.
 */
package com.brivadex.fire.feature.target.bean

import android.os.Parcelable
import android.util.Log
import com.brivadex.fire.R
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.ParameterizedTypeImpl
import com.brivadex.fire.shared.util.ByteUtil
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.random.Random

/**
 * The primary key defaults to a new random UUID string on each construction, while a data-class
 * copy keeps the existing id unless one is passed.
 */
@Parcelize
@Entity
data class Player(

    val number:Int,

    val targetInfoList:MutableList<TargetInfo> = mutableListOf(),

    val hitResult:MutableList<HitResult> = mutableListOf(),

    val hitFirstList:MutableList<String> = mutableListOf(),

    var beginTime:Long = 0L,

    var endTime:Long = 0L,

    var gameMode:Int = 1,

    var targetType:Int = 2,

    var playTime:Int = 30,

    @PrimaryKey val id: String = UUID.randomUUID().toString()
): Parcelable{

    /**
     * Maps number 1 to 7 onto fixed small bit patterns, and any other number gives all eight bits
     * set, which is 255.
     */
    fun getRgb():Int{
        return when(number){
            1 -> 0b00000010
            2 -> 0b00000100
            3 -> 0b00000110
            4 -> 0b00000101
            5 -> 0b00000011
            6 -> 0b00000001
            7 -> 0b00000111
            else ->	0b11111111
        }
    }

    val targetIcon:Int get(){

        // The icon is keyed on getRgb, not on number: number 1 gives 2, so green, while numbers 6
        // and 7 give 1 and 7, which fall to the else branch and also show green.
        return when(getRgb()){
            2 -> R.drawable.ic_target_green
            4 -> R.drawable.ic_target_blue
            6 -> R.drawable.ic_target_orange
            5 -> R.drawable.ic_target_purple
            3 -> R.drawable.ic_target_young
            else -> R.drawable.ic_target_green
        }
    }

    val endTargetIcon:Int get(){
        return when(getRgb()){
            2 -> R.drawable.ic_end_target_green
            4 -> R.drawable.ic_end_target_blue
            6 -> R.drawable.ic_end_target_orange
            5 -> R.drawable.ic_end_target_purple
            3 -> R.drawable.ic_end_target_young
            else -> R.drawable.ic_end_target_green
        }
    }

    /**
     * Each read re-runs resetTargetList, so in game mode 2 two reads can yield different target
     * types. Each frame is 15 bytes: one lead byte, six from the MAC hex, then eight single bytes.
     * A MAC that decodes to more than six bytes overflows the buffer and throws.
     */
    val protocolList:ArrayList<ByteArray> get(){
        resetTargetList()
        val list = ArrayList<ByteArray>()
        targetInfoList.forEach{
            // Colons are stripped so that a colon-separated MAC becomes a plain hex string for
            // hexStr2bytes.
            val mac = it.mac.replace(":","")
            val targetNumber = it.group
            val targetType = it.targetType
            list.add(
                ByteBuffer.wrap(ByteArray(15))
                    .put(0xc1.toByte())
                    .put(ByteUtil.hexStr2bytes(mac))
                    .put(gameMode.toByte())
                    .put(targetType.toByte())
                    .put(targetNumber.toByte())
                    // 目标存活
                    .put(0xff.toByte())
                    .put(playTime.toByte())
                    .put(getRgb().toByte())
                    .put(targetInfoList.size.toByte())
                    .put(100.toByte())
                    .array()
            )
        }
        return list
    }

    private fun resetTargetList(){
        if(targetInfoList.isEmpty()) return
        // Game modes other than 1 and 2 leave the list untouched.
        when(gameMode){
            2 -> {
                val gapIndex = targetInfoList.size-1
                // first is drawn from 0 up to but not including size-1, so with 4 targets it is 0,
                // 1 or 2, and a single target forces 0.
                val first = if(gapIndex == 0) 0 else Random.Default.nextInt(gapIndex)
                val types = arrayOf(
                    1,
                    2,
                    3,
                )

                var twoCount = 0
                var destroyCount = 0

                targetInfoList.forEachIndexed{ index, it ->

                    it.targetType = types.random()

                    // When first is 0, every entry takes the else branch. Every entry gets group 1
                    // either way, and the counters only decide when a type 3 is replaced.
                    if(index >= first && first != 0){
                        it.group = 1

                        if(it.targetType == 3){
                            destroyCount++
                        }

                        // The check runs after the increment, so once the threshold is reached
                        // this entry and every later one is redrawn as 1 or 2. Example with 4
                        // targets and first 2: the threshold is 1, so a type 3 drawn at index 2 is
                        // replaced at once, and index 3 is redrawn as well.
                        if(destroyCount >= targetInfoList.size-1-first){
                            it.targetType = arrayOf(
                                1
                                , 2
                            ).random()
                        }
                    }else{
                        it.group = 1

                        if(it.targetType == 3){
                            twoCount++
                        }

                        // Entries before first follow the same rule, with a threshold of first+1.
                        if(twoCount >= first + 1){
                            it.targetType = arrayOf(
                                1
                                , 2
                            ).random()
                        }
                    }
                }
            }
            1 -> {
                targetInfoList.forEachIndexed { index, it ->
                    it.group = 0
                    if(targetInfoList.lastIndex == index){
                        // 最后一个目标为结束类型
                        it.targetType = 4
                    }else{
                        it.targetType = targetType
                    }
                }
            }
        }
    }

    val totalScore:Int get(){
        var total = 0
        hitResult.forEach {
            Log.d("TAG", "hit number:${it.hitNumber},hit score:${it.hitScore},result type:${it.targetData.targetType}")
            total += it.hitScore
        }
        return total
    }

    val shootCount:Int get(){
        return hitResult.size
    }

    val targetTotal:Int get(){
        var total = 0
        if(gameMode == 1){
            targetInfoList.forEach {
                // In mode 1 the expected count comes from the targets: type 1 counts twice and the
                // others once, so types 1, 2 and 4 give 4.
                total += if(it.targetType == 1){
                    2
                }else 1

            }
        }else{
            // In other modes the count comes from recorded hits. A type 1 hit counts 2 only when
            // hitNumber is 1, other type 1 hits add nothing, and every other hit adds 1.
            hitResult.forEach {
                total += if(it.targetData.targetType == 1){
                    if(it.hitNumber == 1) 2 else 0
                }else 1
            }
        }
        return total
    }

    val time:Long get(){
        Log.d("TAG", "endTime:$endTime, beginTime:$beginTime")
        return endTime - beginTime
    }

    val hitFactor:Float get(){
        val score = 1.0f*totalScore
        // Times are in milliseconds. Example: a score of 50 over 10000 ms gives 5.0 per second,
        // and a zero duration returns 0 so the division is skipped.
        val time = 1.0f * this.time / 1000

        return if(time == 0f) 0f else score / time
    }

    val accuracy:Float get(){
        val shootCount = 1.0f*this.shootCount
        val totalCount = 1.0f*targetTotal
        // Example: 6 hits against a targetTotal of 4 gives 150, so the result can exceed 100.
        return if(totalCount == 0f) 0f else 100*(shootCount/totalCount)
    }

    val realScore:Float get(){
        val totalScore = this.totalScore

        // A negative total is returned without multiplying. Otherwise a score of 50 with a
        // hitFactor of 5.0 gives 250, and totalScore is computed again on the second read, logging
        // every hit again.
        if(totalScore < 0) return totalScore.toFloat()

        return this.totalScore * hitFactor
    }

    class Converters{
        fun targetListToString(targetInfoList:MutableList<TargetInfo>?):String{
            return GSON.toJson(targetInfoList)
        }
        fun stringToTargetList(json:String?):MutableList<TargetInfo>?{
            val type = ParameterizedTypeImpl(TargetInfo::class.java)

            // ParameterizedTypeImpl is given only the element class, and malformed JSON is caught
            // so the method returns null instead of throwing.
            return runCatching {
                GSON.fromJson<MutableList<TargetInfo>>(json,type)
            }.getOrElse {
                null
            }
        }
        fun stringListToString(targetInfoList:MutableList<String>?):String{
            return GSON.toJson(targetInfoList)
        }
        fun stringToStringList(json:String?):MutableList<String>?{
            val type = ParameterizedTypeImpl(String::class.java)

            return runCatching {
                GSON.fromJson<MutableList<String>>(json,type)
            }.getOrElse {
                null
            }
        }
        fun hitResultListToString(hitResult:MutableList<HitResult>?):String{
            return GSON.toJson(hitResult)
        }
        fun stringToHitList(json:String?):MutableList<HitResult>?{
            val type = ParameterizedTypeImpl(HitResult::class.java)

            return runCatching {
                GSON.fromJson<MutableList<HitResult>>(json,type)
            }.getOrElse {
                null
            }
        }
    }
}
