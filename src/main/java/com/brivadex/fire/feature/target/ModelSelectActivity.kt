package com.brivadex.fire.feature.target

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.target.duel.DuelModeActivity
import com.brivadex.fire.feature.target.light.TrainingModeActivityLight
import com.brivadex.fire.feature.target.model.TargetViewModel
import com.brivadex.fire.feature.target.training.TrainingModeActivity

class ModelSelectActivity : ComponentActivity() {
    private val viewModel by viewModels<TargetViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Extras that are absent default to false.
        viewModel.showInfinity = intent.getBooleanExtra("showInfinity", false)
        viewModel.canToggleSleep = intent.getBooleanExtra("canToggleSleep", false)
        // Sentry1 stores both flags, while the other branch stores only the sleep toggle, so
        // showInfinity is not recorded there.
        if(GlobalData.isSentry1){
            GlobalData.updateSentry1WithInfinity(viewModel.showInfinity)
            GlobalData.updateSentry1WithSleepToggle(viewModel.canToggleSleep)
        }else{
            GlobalData.updateSentry2WithSleepToggle(viewModel.canToggleSleep)
            }
        Log.d("ModelSelectActivity", "onActivityCreated: ${viewModel.showInfinity}")
        StatusBarUtils.transparentStatusBar(this, false)
        setContent {
            Content(viewModel, finish = { finish() }, onClick = {
                when (it) {
                    0 -> {
                        val intent = Intent(this, TrainingModeActivity::class.java)
                        // Copies every extra, including showInfinity and canToggleSleep, into the
                        // launched activity.
                        intent.putExtras(this.intent)
                        startActivity(intent)
                    }

                    1 -> {
                        val intent = Intent(this, DuelModeActivity::class.java)
                        intent.putExtras(this.intent)
                        startActivity(intent)
                    }
                    // Light training variants pass their type through the "light" extra
                    2->{
                        // Written into this activity's own intent, so the value stays and is
                        // copied into every later launch, including modes 0 and 1.
                        this.intent.putExtra("light", 1)
                        val intent = Intent(this, TrainingModeActivityLight::class.java)
                        intent.putExtras(this.intent)
                        startActivity(intent)
                    }
                    3->{
                        this.intent.putExtra("light", 2)
                        val intent = Intent(this, TrainingModeActivityLight::class.java)
                        intent.putExtras(this.intent)
                        startActivity(intent)
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Scanning stops only when this activity is destroyed, not when a mode activity opens over
        // it.
        viewModel.stopScan()
    }
}
