/*
 * Shows one player's duel hits as they arrive on the event bus, stores them on that player and
 * stops taking hits once one with target type 6 has arrived. The player is read from the arguments
 * that get() packs. onFragmentCreated stamps the start time and attaches the list adapter, and
 * observeLiveBus then adds matching hits. isHitEnd reads the adapter's list, so that list alone
 * decides when the duel has ended.
 */
package com.brivadex.fire.feature.target.duel

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.databinding.FragmentDuelResultBinding
import com.brivadex.fire.feature.base.BaseFragment
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment
import com.brivadex.fire.feature.target.bean.HitResult
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.training.TrainingResultAdapter

class DuelModelResultFragment : BaseFragment(R.layout.fragment_duel_result) {
    /**
     * The binding is built from requireView, so it can only be used once the fragment's view
     * exists.
     */
    private val binding: FragmentDuelResultBinding by viewBindingFragment {
        FragmentDuelResultBinding.bind(it.requireView())
    }
    lateinit var player: Player
    private val historyAdapter = TrainingResultAdapter()

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // Throws if the "player" argument is missing, so instances need to be created through
        // get().
        player = requireArguments().getParcelable("player") ?: throw NullPointerException("没有传值")
        // The start time is stamped when this fragment is set up, not when the first hit arrives.
        player.beginTime = System.currentTimeMillis()
        binding.recyclerView.adapter = historyAdapter
    }

    override fun observeLiveBus() {
        LiveEventBus.get("hitResult", HitResult::class.java).observe(this, Observer {
            // Accept hits from any target whose mac contains the reported one
            if (player.targetInfoList.any { info -> info.mac.contains(it.mac) }) {
                // Once a type 6 hit is listed, all later hits are ignored, so endTime is written
                // only once.
                if (!isHitEnd()) {
                    player.hitResult.add(it)
                    // Inserting at position 0 puts the newest hit on top, while player.hitResult
                    // keeps arrival order.
                    historyAdapter.addData(0, it)
                    if (it.targetData.targetType == 6) {
                        player.endTime = System.currentTimeMillis()
                    }
                }
            }
        })
    }

    fun isHitEnd(): Boolean {
        // Scans the whole adapter list on every call: a single type 6 entry anywhere gives true.
        return historyAdapter.data.count { it.targetData.targetType == 6 } > 0
    }

    companion object {
        fun get(player: Player): DuelModelResultFragment {
            val bundle = Bundle().apply {
                putParcelable("player", player)
            }
            return DuelModelResultFragment().apply {
                arguments = bundle
            }
        }
    }
}
