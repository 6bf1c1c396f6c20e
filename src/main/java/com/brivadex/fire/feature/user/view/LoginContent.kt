/*
 * Draws a scrollable login screen and reports user actions outward through three callbacks rather
 * than doing any login or navigation itself. Two remembered flags, the consent checkbox state and
 * dialog visibility, are shared by the login button, the checkbox and the consent dialog. When
 * AppConfig.language is "zh", login goes through only after consent: an unchecked box opens
 * PrivacyDialogContent, whose confirm ticks the box. Other languages log in directly and show a
 * static consent line. Taps on the footer go to go2Other for the agreement page, or to go2assets
 * with "agreement" or "privacy".
 */
package com.brivadex.fire.feature.user.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.user.intent.UserIntentType
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.view.PrivacyDialogContent
import com.brivadex.fire.shared.view.Title

/**
 * onLoginClick receives the current account and password text, go2Other receives navigation
 * targets such as Agreement, and go2assets receives the annotation key of a tapped policy link.
 */
@Composable
fun LoginContent(
    onLoginClick: (String, String) -> Unit,
    go2Other: (UserIntentType) -> Unit,
    go2assets: (String) -> Unit,
) {

    // Consent flag, false on first composition; it is set by the checkbox or by confirming the
    // dialog.
    val isChecked = remember { mutableStateOf(false) }
    // Controls whether the consent dialog is drawn on top of the column, which is why the outer
    // Box exists.
    val isShowDialog = remember { mutableStateOf(false) }


    // Box lets the dialog below be composed as a sibling overlaying the scrolling column.
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Title(title = stringResource(id = R.string.login))
            Spacer(modifier = Modifier.height(100.dp))
            // Plain remember keeps the typed text across recompositions but not across activity
            // recreation.
            val account = remember { mutableStateOf("") }
            // The first argument selects password mode; false here means the field shows the
            // account text as typed.
            AccountPasswordInputFiled(
                false,
                account.value,
                onValueChange = { account.value = it })
            Spacer(modifier = Modifier.height(30.dp))
            val password = remember { mutableStateOf("") }
            AccountPasswordInputFiled(
                true,
                password.value,
                onValueChange = { password.value = it })
            Spacer(modifier = Modifier.height(30.dp))
            val btnShape = RoundedCornerShape(50.dp)
            // Full width minus 20dp horizontal padding on each side, 55dp tall, shared only by the
            // login button.
            val modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .padding(horizontal = 20.dp)
            Button(
                onClick = {
                    // Chinese users must accept the agreement before logging in
                    if (AppConfig.language == "zh") {
                        // With the box ticked the login proceeds immediately using the current
                        // field values.
                        if (isChecked.value) {
                            onLoginClick(account.value, password.value)
                        } else {
                            // Showing the dialog does not log in; after the user confirms, the box
                            // becomes ticked and the button must be pressed again.
                            isShowDialog.value = true
                        }
                    } else {
                        // Outside "zh" the consent state is ignored entirely.
                        onLoginClick(account.value, password.value)
                    }
                }, modifier = modifier,
                shape = btnShape,
                colors = ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.btn_blue))
            ) {
                Text(
                    stringResource(id = R.string.login),
                )
            }
            Spacer(modifier = Modifier.height(10.dp))

            // Receives go2Other so register and forgot-password taps reach the same navigation
            // callback.
            RegisterForgetRow(go2Other)

            // Weight pushes the consent row toward the bottom when the content is shorter than the
            // screen.
            Spacer(modifier = Modifier.weight(1f, fill = true))

            // A tap anywhere on this row sends the Agreement target, in both language branches.
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .clickable {
                        go2Other(UserIntentType.Agreement)
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The same language check as the button, so the checkbox exists exactly when
                // consent is enforced.
                if (AppConfig.language == "zh") {
                    // The annotated string is built once and kept across recompositions; the click
                    // handler reads annotations from this same instance.
                    val text = remember {
                        mutableStateOf(buildAnnotatedString {
                            val s1 = SpanStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                            )
                            withStyle(s1) {
                                append("同意")
                            }
                            val s2 = SpanStyle(
                                color = Color.Blue,
                                fontSize = 16.sp,
                            )
                            // Each title carries an "assets" annotation whose value identifies
                            // which document it is; the click handler looks only at that tag.
                            withStyle(s2) {
                                pushStringAnnotation(
                                    tag = "URL",
                                    annotation = "https://www.example.com"
                                )
                                // This key, "agreement" here and "privacy" in the second title, is
                                // passed unchanged to go2assets.
                                pushStringAnnotation(
                                    tag = "assets",
                                    annotation = "agreement"
                                )
                                append("《服务协议》")
                                pop()
                            }

                            val s3 = SpanStyle(
                                color = Color.White,
                                fontSize = 14.sp,
                            )
                            withStyle(s3) {
                                append("与")
                            }
                            val s4 = SpanStyle(
                                color = Color.Blue,
                                fontSize = 16.sp,
                            )
                            withStyle(s4) {
                                pushStringAnnotation(
                                    tag = "URL",
                                    annotation = "https://www.example.com"
                                )
                                pushStringAnnotation(
                                    tag = "assets",
                                    annotation = "privacy"
                                )
                                append("《隐私政策》")
                                pop()
                            }
                        })
                    }
                    // Toggling updates the shared flag that the login button checks.
                    Checkbox(
                        checked = isChecked.value, onCheckedChange = {
                            isChecked.value = it
                        }
                    )
                    // The handler maps a tap's character offset to "assets" annotations covering
                    // that offset. For example, a tap on a character inside the second title
                    // yields the "privacy" annotation. Taps on the plain connecting words match no
                    // annotation and do nothing.
                    ClickableText(
                        text = text.value,
                        modifier = Modifier.clickable {

                        },
                        onClick = { offset ->
                            text.value
                                .getStringAnnotations("assets", offset, offset)
                                .firstOrNull()?.let { data ->
                                        when (data.item) {
                                            "agreement","privacy" -> {
                                                // Only the two known keys are forwarded, so any
                                                // other annotation value is ignored.
                                                go2assets(data.item)
                                            }
                                        }

                                }
                        }
                    )
                } else {
                    // In this branch the consent mark is a fixed checked icon, not an interactive
                    // checkbox.
                    Image(
                        painter = painterResource(id = R.drawable.ic_checked),
                        contentDescription = "",
                        modifier = Modifier.size(14.dp)
                    )
                    Text(
                        text =
                        buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    color = Color.White,
                                    fontWeight = FontWeight.Bold,
                                )
                            ) {
                                append(stringResource(id = R.string.agree))
                            }
                            withStyle(
                                SpanStyle(
                                    color = colorResource(id = R.color.primaryColor),
                                )
                            ) {
                                append(stringResource(id = R.string.user_agreement))
                            }
                        }, fontSize = 14.sp
                    )
                }
            }

        }
        // Drawn after the column inside the Box, so it sits above the form while visible.
        if (isShowDialog.value) {
            // Confirming both closes the dialog and records consent. Dismissing only closes it,
            // leaving the box unticked. Policy links inside the dialog are forwarded through the
            // same go2assets callback as the footer links.
            PrivacyDialogContent(
                onConfirmClick = {
                    isShowDialog.value = false
                    isChecked.value = true
                },
                onDismissRequest = {
                    isShowDialog.value = false
                },
                go2assets = {
                    go2assets(it)
                }
            )
        }
    }

}
