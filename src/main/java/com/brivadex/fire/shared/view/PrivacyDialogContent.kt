/*
 * Shows a consent dialog that asks the user to read the service agreement and privacy policy
 * before agreeing. The message is built as annotated text, and each of the two highlighted titles
 * carries an "assets" annotation naming its document. A tap on the text is mapped back to that
 * annotation and passed to go2assets. The two buttons only forward to the caller's confirm and
 * dismiss callbacks.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp

@Composable
fun PrivacyDialogContent(
    onConfirmClick: () -> Unit,
    onDismissRequest: () -> Unit,
    go2assets: (String) -> Unit
) {
    val context = LocalContext.current
    val tag = "URL"
    val assets = "assets"
    val text = buildAnnotatedString {
        val str =
            "感谢您使用 ESHOOTER APP，在您使用本软件过程中，我们可能会对您的部分个人信息进行收集、使用。请您仔细阅读"
        append(str)
        withStyle(
            SpanStyle(
                color = Color.Blue,
                fontSize = 16.sp
            )
        ) {
            // The click handler only queries the "assets" tag, so these URL annotations are not
            // read on tap.
            pushStringAnnotation(tag = tag, annotation = "https://www.example.com")
            // The value "agreement" is what go2assets receives when this title is tapped.
            pushStringAnnotation(tag = assets, annotation = "agreement")
            append("《服务协议》")
            pop()
        }

        append("与")

        withStyle(
            SpanStyle(
                color = Color.Blue,
                fontSize = 16.sp
            )
        ) {
            pushStringAnnotation(tag = tag, annotation = "https://www.example.com")
            // The value "privacy" is what go2assets receives when this title is tapped.
            pushStringAnnotation(tag = assets, annotation = "privacy")
            append("《隐私政策》")
            pop()
        }

        append(
            "，并确定完全了解我们对您个人信息的处理规则。如您同意《服务协议》与《隐私政策》，" +
                    "请点击“同意”开始使用ESHOOTER，我们会尽全力保护您的个人信息安全。"
        )
    }
    // Because the dialog's own dismiss handler is empty, tapping outside or pressing back does not
    // close it, so only the two buttons respond.
    AlertDialog(
        onDismissRequest = { },
        confirmButton = {
            TextButton(onClick = onConfirmClick) {
                Text(text = "同意")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissRequest) {
                Text(text = "不同意")
            }
        },
        title = { Text(text = "服务协议与隐私政策") },
        text = {
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                ClickableText(
                    text = text,
                    modifier = Modifier.clickable {

                    },
                    onClick = { offset ->
                        text.getStringAnnotations(assets, start = offset, end = offset)
                            .firstOrNull()?.let {
                                // Only the two known document values are forwarded.
                                if (it.item == "agreement" || it.item == "privacy") {
                                    go2assets(it.item)
                                }
                            }
                    }
                )
            }
        }
    )
}
