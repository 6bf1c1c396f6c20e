/*
 * Shows one player's duel result: score, time, shot count, points, hit factor and a win marker.
 * `get` packs a `Player` and a win flag into the arguments `Bundle`. `onFragmentCreated` reads the
 * arguments back, and `initData` writes them into the bound views. The keys "player" and "isWin"
 * must match in both places.
 */
package com.brivadex.fire.feature.target.duel.history

import android.os.Bundle
import android.view.View
import com.brivadex.fire.R
import com.brivadex.fire.databinding.FragmentDuleScoreBinding
import com.brivadex.fire.feature.base.BaseFragment
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.target.bean.Player

class DuelScoreFragment : BaseFragment(R.layout.fragment_dule_score) {

    private val binding: FragmentDuleScoreBinding by viewBindingFragment { fragment: DuelScoreFragment ->
        FragmentDuleScoreBinding.bind(fragment.requireView())
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // A missing "player" argument fails at once with an exception rather than showing empty
        // fields.
        val player = requireArguments().getParcelable<Player>("player") ?: throw NullPointerException("没有传值")
        initData(player)
    }

    private fun initData(player: Player) {
        binding.run {
            // `toInt()` is applied before display, so the score is shown with no decimal places.
            score.text = player.realScore.toInt().toString()
            // The time is divided by 1000 and shown with three decimals, so a value of 12345
            // displays as "12.345 s".
            time.text = "%.3f s".format(player.time / 1000f)
            shootCount.text = player.shootCount.toString()
            pts.text = player.totalScore.toString()
            hitFactor.text = "%.3f".format(player.hitFactor)
            // `getBoolean` gives false when "isWin" is absent, which hides the marker.
            isWin.visible(requireArguments().getBoolean("isWin"))
        }
    }


    companion object {

        /**
         * Creates the fragment with its arguments already set, so `onFragmentCreated` can read
         * them through `requireArguments()`.
         */
        fun get(player: Player, isWin: Boolean): DuelScoreFragment {
            val bundle = Bundle()
            bundle.putParcelable("player", player)
            bundle.putBoolean("isWin", isWin)
            val duelScoreFragment = DuelScoreFragment()
            duelScoreFragment.arguments = bundle
            return duelScoreFragment
        }
    }

}
