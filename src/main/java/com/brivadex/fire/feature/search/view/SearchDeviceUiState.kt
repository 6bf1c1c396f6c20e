/*
 * One-off events for the device search screen; data cases carry a show flag or a string resource
 * id, while object cases are payload-free signals.
 */
package com.brivadex.fire.feature.search.view

sealed class SearchDeviceUiState {
    /**
     * 显示/隐藏 “正在连接” 对话框
     */
    data class ToggleConnectDialog(val show: Boolean) :
        SearchDeviceUiState()

    /**
     * 显示短 Toast 文本（传 string 资源 id）
     */
    data class ShowToast(val strId: Int) :
        SearchDeviceUiState()

    object ShowPasswordDialog :
        SearchDeviceUiState()

    object StartActivity :
        SearchDeviceUiState()

    /**
     * A distinct case from StartActivity, so observers can handle the first-warning entry
     * separately.
     */
    object StartActivityByFirstWarning :
        SearchDeviceUiState()

    /**
     * 显示报错提示对话框
     */
    object ShowErrorHintDialog :
        SearchDeviceUiState()

    /**
     * 判断访问权限信息
     */
    object CheckPermission : SearchDeviceUiState()
}
