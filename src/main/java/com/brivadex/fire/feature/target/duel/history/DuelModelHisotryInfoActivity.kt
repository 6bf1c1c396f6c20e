/*
 * Shows the score page of each player from a finished duel behind a tab strip, with buttons to go
 * back and to restart. The players come from the "player" intent extra, and each one gets a
 * DuelScoreFragment that is flagged when its realScore equals the highest positive score. Titles
 * and the underline indicator come from a CommonNavigatorAdapter. Because swiping is turned off,
 * pages change only through title clicks, and the pager forwards its scroll events to the
 * indicator. Restart opens StartReadyActivity with this activity's extras and closes this screen.
 */
package com.brivadex.fire.feature.target.duel.history

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityDuelHistoryInfoBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.dp
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.target.StartReadyActivity
import com.brivadex.fire.feature.target.bean.HitResult
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.bean.TargetInfo
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class DuelModelHisotryInfoActivity : BaseActivity(R.layout.activity_duel_history_info) {
    private val binding: ActivityDuelHistoryInfoBinding by viewBindingActivity {
        ActivityDuelHistoryInfoBinding.bind(findRootView(it))
    }
    private var preview = false
    private lateinit var playerList: ArrayList<Player>
    /**
     * Collects the targets of all players in player order and is filled once per creation.
     */
    private val allTargetList = ArrayList<TargetInfo>()
    /**
     * Holds one placeholder result per target in allTargetList, carrying that target's mac and the
     * creation time.
     */
    private val defaultResultList = ArrayList<HitResult>()
    private val allHitResultList = ArrayList<HitResult>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // When preview is true, the pages and indicator are skipped and only the back and restart
        // buttons are wired.
        if (!preview) {
            // Throws if the extra is absent, so the caller has to pass the player list under
            // "player".
            playerList = intent.getParcelableArrayListExtra("player") ?: throw NullPointerException("没有传值")

            for (player in playerList) {
                allTargetList.addAll(player.targetInfoList)
            }

            // Cleared before refilling so each target adds exactly one placeholder.
            defaultResultList.clear()
            allTargetList.forEach {
                val defaultResult = HitResult(
                    true,
                    0,
                    "",
                    0,
                    false,
                    it.mac,
                    System.currentTimeMillis(),
                    0L
                )
                defaultResultList.add(defaultResult)
            }

            val commonNavigator = CommonNavigator(this@DuelModelHisotryInfoActivity)
            commonNavigator.apply {
                setAdjustMode(true)
            }
            val playerNameList = ArrayList<String>()
            val fragmentList = ArrayList<Fragment>()
            for (player in playerList) {
                // Each title is the player string resource followed directly by the player number,
                // and it lines up by index with fragmentList.
                playerNameList.add(getString(R.string.player) + player.number)
                // Takes the highest realScore over all players, so it gives the same value for
                // every player. With scores 80, 95 and 95, players two and three are both flagged.
                // If every score is 0, nobody is flagged because the maximum must be above 0.
                val maxScore = playerList.maxOfOrNull {
                    it.realScore
                } ?: 0f
                Log.d("TAG", "onActivityCreated: $maxScore")
                fragmentList.add(
                    DuelScoreFragment.get(player, maxScore > 0 && (maxScore == player.realScore))
                )
            }


            val adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return playerNameList.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val commonPagerTitleView = ColorTransitionPagerTitleView(context).apply {
                        text = playerNameList[index]
                        // Normal and selected colors are the same, so titles do not change color
                        // when selected.
                        normalColor = Color.parseColor("#FFCE00")
                        selectedColor = Color.parseColor("#FFCE00")
                        textSize = 16f
                        // A title click is the only way to change pages, since user input on the
                        // pager is disabled below.
                        setOnClickListener {
                            binding.viewPager2.currentItem = index
                        }
                    }
                    return commonPagerTitleView
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val linePagerIndicator = LinePagerIndicator(context)
                    linePagerIndicator.run {
                        // MODE_EXACTLY with lineWidth keeps the underline at 52dp no matter how
                        // wide the title is.
                        mode = LinePagerIndicator.MODE_EXACTLY
                        roundRadius = 3f.dp
                        lineHeight = 3f.dp
                        lineWidth = 52f.dp
                        setColors(Color.parseColor("#FFCE00"))
                    }
                    return linePagerIndicator
                }
            }

            // 设置Indicator
            commonNavigator.adapter = adapter
            binding.indicator.navigator = commonNavigator as IPagerNavigator
            binding.viewPager2.apply {
                // Keeps up to three pages on each side of the current one alive instead of
                // recreating them.
                offscreenPageLimit = 3
                isUserInputEnabled = false
                setAdapter(TabAdapter(this@DuelModelHisotryInfoActivity, fragmentList))
                // Forwards pager scroll events to the indicator so the underline follows the page
                // change started by a title click.
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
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
            }
        }

        binding.apply {
            back.setOnClickListener {
                finish()
            }
            btnRestart.setOnClickListener {
                // putExtras copies every extra of this intent, including the player list, so the
                // ready screen starts with the same players. The finish() call then removes this
                // screen from the back stack.
                startActivity(Intent(this@DuelModelHisotryInfoActivity, StartReadyActivity::class.java).apply {
                    putExtras(intent)
                })
                finish()
            }
        }

    }

    /**
     * Serves the fragments built in onActivityCreated by position instead of creating new ones.
     */
    private inner class TabAdapter(
        fragmentActivity: FragmentActivity,
        private val pageList: ArrayList<Fragment>
    ) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return pageList.size
        }

        override fun createFragment(position: Int): Fragment {
            // Returns the stored instance for each position, so the page count equals the player
            // count.
            return pageList[position]
        }
    }
}
