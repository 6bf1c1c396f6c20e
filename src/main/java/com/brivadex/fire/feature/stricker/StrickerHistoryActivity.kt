/*
 * Hosts the history screen as a Compose column with a toolbar above the history content. The
 * toolbar and the content talk only through the activity's two Compose state fields. The content
 * reports whether the delete button should be visible through deleteBtnShow, and the toolbar reads
 * it. Each toolbar delete tap increments deleteClickCount, which is passed back down to the
 * content. Picking an entry starts StrickerHistoryDetailActivityNew, passing the entry's group id,
 * data type and title as intent extras, with a slide transition.
 */
package com.brivadex.fire.feature.stricker

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brivadex.fire.R
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.stricker.view.StrickerHistoryContent
import com.brivadex.fire.feature.stricker.view.StrickerHistoryToolBar
import com.brivadex.fire.shared.widget.finishWithAnim
import com.brivadex.fire.theme.MyColor

class StrickerHistoryActivity : ComponentActivity() {

    /**
     * Written only by the content's visibility callback and read by the toolbar, so changing it
     * recomposes the toolbar.
     */
    private var deleteBtnShow by mutableStateOf(false)

    /**
     * Each delete tap increments this value, so StrickerHistoryContent receives a changed argument
     * on the next composition.
     */
    private var deleteClickCount by mutableStateOf(0)

    /**
     * Runs the default back handling and then finishWithAnim, the same exit path the toolbar back
     * button uses.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finishWithAnim()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparentStatusBar(this, darkText = false)
        setContent {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MyColor.color26_0d7),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                StrickerHistoryToolBar(
                    modifier = Modifier
                        .statusBarsPadding()
                        .navigationBarsPadding(),
                    title = stringResource(id = R.string.History),
                    deleteBtnShow = deleteBtnShow,
                    onBackClick = {
                        finishWithAnim()
                    },
                    onDeleteClick = {
                        deleteClickCount++
                    }
                )
                StrickerHistoryContent(deleteClickCount, { id, type, title ->
                    val intent = Intent(
                        this@StrickerHistoryActivity, StrickerHistoryDetailActivityNew::class.java
                    )
                    intent.putExtra("groupId", id)
                    // The DataShowType travels as its enum name string, such as "AVG", not as the
                    // enum itself.
                    intent.putExtra("dataType", type.name)
                    intent.putExtra("timeString", title)
                    startActivity(
                        intent
                    )
                    // Called right after startActivity so the slide animation applies to this
                    // transition.
                    this@StrickerHistoryActivity.overridePendingTransition(
                        R.anim.slide_in_right, R.anim.slide_out_left
                    )
                }, {
                    deleteBtnShow = it
                })
            }
        }

    }



    companion object {
        private const val TAG = "StrickerHistoryActivity"
    }
}
