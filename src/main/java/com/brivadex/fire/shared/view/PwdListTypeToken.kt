/*
 * Carries the generic ArrayList<BlePwdBean> type for Gson deserialization, since a plain class
 * literal loses the element type.
 */
package com.brivadex.fire.shared.view

import com.google.gson.reflect.TypeToken
import com.brivadex.fire.data.ble.bean.BlePwdBean

class PwdListTypeToken : TypeToken<ArrayList<BlePwdBean>>()
