/*
 * Opens the screens of the user flow. bindIntent starts the activity that matches the given
 * UserIntentType from the caller's context, then runs onAnimCall. Calling onAnimCall after
 * startActivity lets the caller apply a transition to the launch it just made. ForgetPass and
 * ResetPass open the same password screen with no extras, and only Email passes an extra. The else
 * branch matches no current enum value.
 */
package com.brivadex.fire.feature.user.intent

import android.content.Context
import android.content.Intent
import com.brivadex.fire.feature.user.BindActivity
import com.brivadex.fire.feature.user.InfoActivity
import com.brivadex.fire.feature.user.PasswordActivity
import com.brivadex.fire.feature.user.RegisterActivity
import com.brivadex.fire.feature.user.UserAgreementActivity
import javax.inject.Inject

class UserIntent @Inject constructor() {
    /**
     * onAnimCall runs once for each of the six types, always after startActivity has been called.
     */
    fun bindIntent(context: Context, userIntentType: UserIntentType, onAnimCall: () -> Unit) {
        when (userIntentType) {
            UserIntentType.Register -> {
                context.startActivity(Intent(context, RegisterActivity::class.java))
                onAnimCall()
            }

            UserIntentType.ForgetPass -> {
                context.startActivity(Intent(context, PasswordActivity::class.java))
                onAnimCall()
            }

            UserIntentType.Agreement -> {
                context.startActivity(Intent(context, UserAgreementActivity::class.java))
                onAnimCall()
            }

            UserIntentType.Info -> {
                context.startActivity(Intent(context, InfoActivity::class.java))
                onAnimCall()
            }

            UserIntentType.Email -> {
                val intent = Intent(context, BindActivity::class.java)
                // The bind screen receives "type" as 0; no other value is set here.
                intent.putExtra("type", 0)
                context.startActivity(intent)
                onAnimCall()
            }

            UserIntentType.ResetPass -> {
                context.startActivity(Intent(context, PasswordActivity::class.java))
                onAnimCall()
            }

            else -> {}
        }
    }
}
