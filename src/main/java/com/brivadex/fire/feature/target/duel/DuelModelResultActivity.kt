/*
 * Runs and shows a live duel between players, driven by Bluetooth target packets. Unless the
 * intent asks for preview, creation gathers every player's targets, builds one result fragment per
 * player inside a swipe-disabled ViewPager2 with a tab strip, advertises a start byte and routes
 * "targetData" bus events into scanCallback. Matching packets mutate per-target HitResult records,
 * and each first knock-down posts a copy on the "hitResult" bus. Once enough fragments report they
 * are finished, gameOver advertises a stop byte, stamps missing end times and opens the history
 * screen. Resume starts scanning and keeps the screen on, and pause releases the screen.
 */
package com.brivadex.fire.feature.target.duel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityDuelResultBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.getDp
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.target.StartReadyActivity
import com.brivadex.fire.feature.target.bean.HitResult
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.bean.TargetData
import com.brivadex.fire.feature.target.bean.TargetInfo
import com.brivadex.fire.feature.target.duel.history.DuelModelHisotryInfoActivity
import com.brivadex.fire.feature.target.util.AdvertiseHelper
import com.brivadex.fire.feature.target.util.BlueToothScanUtils
import com.brivadex.fire.feature.target.util.SoundPoolHelper
import com.brivadex.fire.shared.util.ByteUtil
import com.brivadex.fire.shared.util.Logger
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class DuelModelResultActivity : BaseActivity(R.layout.activity_duel_result) {
    /**
     * Bound lazily to the root view of the layout passed to BaseActivity.
     */
    private val binding by viewBindingActivity(this) {
        activity ->
        ActivityDuelResultBinding.bind(activity.findRootView())
    }

    /**
     * Assigned only when not in preview, so any code reading it has to sit behind a !preview
     * check.
     */
    private lateinit var playerList: ArrayList<Player>

    /**
     * When true, no scanning, advertising or bus observation is set up, and only the three buttons
     * are wired.
     */
    private var preview = false //是否是预览比赛数据

    /**
     * All players' targets flattened in player order; scanCallback uses it to drop packets from
     * unknown targets.
     */
    private val allTargetList = ArrayList<TargetInfo>()
    /**
     * One mutable record per target, updated in place as packets arrive.
     */
    private val defaultResultList = ArrayList<HitResult>()

    /**
     * Collects snapshot copies made while handling status 0xDD.
     */
    private val allHitResultList = ArrayList<HitResult>()
    /**
     * Kept in the same order as playerList, so page i and tab i show player i.
     */
    private val fragments = ArrayList<DuelModelResultFragment>()

    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        preview = intent.getBooleanExtra("preview",false)
        
        if (!preview){
            // A missing "player" extra throws here and the activity fails to start.
            playerList = intent.getParcelableArrayListExtra<Player>("player")?:
            throw NullPointerException("没有传值")
            playerList.forEach {
                allTargetList.addAll(it.targetInfoList)
            }

            defaultResultList.clear()
            allTargetList.forEach {
                // Every target starts fresh: isFirst true, hitNumber 0, start time at creation.
                defaultResultList.add( HitResult(
                        isFirst = true,
                        hitNumber = 0,
                        mac = it.mac,
                        startTime = System.currentTimeMillis(),
                ))
            }
            
            val commonNavigator  = CommonNavigator(this)
            commonNavigator.isAdjustMode = true

            val titles = arrayListOf<String>()
            // Titles and fragments are filled in one loop, which keeps tab index and page index
            // aligned.
            for (i in playerList.indices){
                titles.add("Player ${playerList[i].number}")
                fragments.add(DuelModelResultFragment.get(playerList[i]))
            }
            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = ColorTransitionPagerTitleView(context)
                    titleView.text = titles[index]

                    titleView.normalColor = Color.parseColor("#FFCE00")
                    titleView.selectedColor = Color.parseColor("#FFCE00")
                    titleView.textSize = 16f
                    // Tapping a tab is the only way to change page, because swiping is disabled
                    // below.
                    titleView.setOnClickListener {
                        binding.viewPager2.currentItem = index
                    }
                    return titleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    // MODE_EXACTLY draws the line at the fixed 52 dp width rather than the title
                    // width.
                    indicator.mode = LinePagerIndicator.MODE_EXACTLY
                    indicator.roundRadius = getDp(3f)
                    indicator.lineHeight = getDp(3f)
                    indicator.lineWidth = getDp(52f)
                    indicator.setColors(Color.parseColor("#FFCE00"))
                    return indicator
                }

            }
            binding.indicator.navigator = commonNavigator

            // Keeps every player's page alive, so gameOver can read each fragment's player.
            binding.viewPager2.offscreenPageLimit = fragments.size
            binding.viewPager2.isUserInputEnabled = false
            binding.viewPager2.adapter = TabAdapter(this, fragments)
            // Forwards pager scroll events so the indicator line follows page changes.
            binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                ) {
                    binding.indicator.onPageScrolled(
                            position,
                            positionOffset,
                            positionOffsetPixels
                    )
                }

                override fun onPageScrollStateChanged(state: Int) {
                    binding.indicator.onPageScrollStateChanged(state)
                }
            })
            
            // The start advertisement goes out before packets are observed; bus events reach
            // scanCallback while this activity is the lifecycle owner.
            startGame()
            LiveEventBus.get("targetData",TargetData::class.java).observe(this){
                scanCallback(it)
            }
        }

        // Back ends the match without opening history, while Finish ends it and opens history.
        binding.back.setOnClickListener { v: View? -> gameOver(true) }
        binding.btnFinish.setOnClickListener { v: View? -> gameOver() }
        // Relaunches StartReadyActivity with all of this intent's extras plus sendStopMsg, and
        // this activity is not finished here.
        binding.btnReset.setOnClickListener { v: View? ->
            startActivity(Intent(this, StartReadyActivity::class.java).putExtra("sendStopMsg",true).putExtras(this.intent))
        }
    }

    /**
     * Advertises 0xCD converted by int2bytes with length 1, passing a duration of 1200. The
     * activity finishes in every case, preview included.
     */
    private fun gameOver(isBackFinish:Boolean = false) {
        if (!preview) {
            val value = ByteUtil.int2bytes(0xCD,1)
            AdvertiseHelper.startAdvertising(value,1200)

            val playerList = ArrayList<Player>()

            // Players are taken from the fragments and mutated in place; any whose endTime is
            // still 0 gets the current time.
            for (i in fragments.indices) {
                val player = fragments[i].player
                playerList.add(fragments[i].player)
                if (player.endTime == 0L) {//比赛被迫结束
                    player.endTime = System.currentTimeMillis()
                }
            }
            if (!isBackFinish) {
                //返回不记录数据
                startActivity(Intent(this, DuelModelHisotryInfoActivity::class.java).putExtras(this.intent).putParcelableArrayListExtra("player", playerList))
            }
        }
        finish()
    }

    /**
     * A target matches when its mac contains the packet's mac as a substring. Statuses other than
     * 0xDD and 0xEE are ignored.
     */
    fun scanCallback(targetData: TargetData){
        if (preview)return//预览直接不处理
        var isFind = false
        val mac = targetData.mac
        allTargetList.forEach {
            if (it.mac.contains(mac)){
                isFind = true
            }
        }

        if (!isFind)return

        Logger.w("==>收到数据："+targetData)

        when(targetData.targetStatus){
            0xDD -> {//等待靶子起立
                Logger.w("==>等待靶子起立")

                // Each entry still untouched (isFirst and hitNumber 0) only takes the packet's
                // hexString, whatever its mac, and is skipped. Every other entry is reset when its
                // targetData.mac equals the packet mac, and is then copied into allHitResultList
                // whether it was reset or not.
                defaultResultList.forEach {
                    if (it.isFirst && it.hitNumber==0){
                        it.hexString = targetData.hexString
                        return@forEach
                    }

                    if (it.targetData.mac == targetData.mac ){
                        it.hexString = targetData.hexString
                        it.hitNumber = 0
                        it.targetEnd = false
                        it.isFirst = true
                        it.startTime = System.currentTimeMillis()
                    }
                    allHitResultList.add(it.copy())
                }
            }
            // Here records are matched by exact equality on mac.
            0xEE -> {//靶被击中倒下状态
                Logger.w("==>靶被击中倒下状态")
                //靶子倒下
                //判断是否击中
                defaultResultList.forEach {
                    Logger.w(it.mac+"=====靶被击中倒下状态=>>>mac:$mac")
                    if (it.mac == targetData.mac ){
                        it.hexString = targetData.hexString
                        it.hitNumber = 2
                        it.endTime = System.currentTimeMillis()
                        // Type 0x06 scores 0 and type 0x05 scores 10; any other type leaves
                        // hitScore unchanged.
                        if (targetData.targetType == 0x06) {
                            it.hitScore = 0
                        } else if (targetData.targetType == 0x05) {
                            it.hitScore = 10
                        }
                        // The sound, the post and the end check run only on the first knock-down;
                        // repeats just refresh hexString, hitNumber and endTime until a 0xDD
                        // reset.
                        if (!it.targetEnd){
                            Logger.w("==> EE")
                            SoundPoolHelper.playTargetHit()
                            LiveEventBus.get<HitResult>("hitResult").post(it.copy())
                            // Example: with 2 players, the game ends once 2 fragments return true
                            // from isHitEnd.
                            if (fragments.count { it1 ->
                                        it1.isHitEnd()
                                    }>= playerList.size){//全部结束
                                gameOver()
                            }
                        }
                        // Set after the first-hit branch so later 0xEE packets skip it. 0xDD sets
                        // it back to false.
                        it.targetEnd = true
                    }
                }
            }

        }

    }

    private fun startGame() {
        if (!preview) {
            //发送开始比赛的广播
            val value = ByteUtil.int2bytes(0xC2,1)
            // Sends 0xC2 with a duration of 2000.
            AdvertiseHelper.startAdvertising(value,2000)
        }

    }


    /**
     * While the flag is set, the display stays on as long as this window is visible.
     */
    private fun keepScreenOn(window: Window, on: Boolean) {
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Scanning starts on every resume; the observer, tied to this activity's lifecycle, is added
     * once at creation.
     */
    override fun onResume() {
        super.onResume()
        if (!preview){
            BlueToothScanUtils.getInstance().startScan()
        }
        // Screen stays on only while in the foreground; onPause clears the flag.
        keepScreenOn(window,true)
    }

    override fun onPause() {
        super.onPause()
        keepScreenOn(window,false)
    }

    /**
     * Empty and without super, so the system back action does nothing and the screen is left only
     * through its buttons.
     */
    override fun onBackPressed() {
    }


    /**
     * Hands ViewPager2 the pre-built fragments by position instead of creating new ones.
     */
    private inner class TabAdapter(fragmentActivity: FragmentActivity, private val pageList: ArrayList<DuelModelResultFragment>) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return pageList.size
        }

        override fun createFragment(position: Int): Fragment {
            return pageList[position]
        }
    }
}
