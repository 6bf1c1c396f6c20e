/*
 * Captures the generic ArrayList<BleNameBean> type so Gson can deserialize a stored JSON list.
 */
package com.brivadex.fire.feature.search.view

import com.google.gson.reflect.TypeToken
import com.brivadex.fire.data.ble.bean.BleNameBean

internal class BleNameListType : TypeToken<ArrayList<BleNameBean>>()
