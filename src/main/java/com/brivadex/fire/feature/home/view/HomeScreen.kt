/*
 * Builds the home tab as a vertically scrolling column: a title, the user's account card, then a
 * grid of product cards. The grid comes from `homeViewModel.productList`, read as a list of rows,
 * and each row is a list of `Product`. Taps do not navigate here. Tapping the account card calls
 * `go2LoginTab`, and tapping a product card passes that product's `type` to `go2Other`.
 */
package com.brivadex.fire.feature.home.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.home.model.HomeIntentType
import com.brivadex.fire.feature.home.model.HomeViewModel
import com.brivadex.fire.feature.home.model.Product
import com.brivadex.fire.feature.user.bean.UserInfo
import com.brivadex.fire.feature.user.view.AccountCard
import com.brivadex.fire.shared.view.Title

@Composable
fun HomeScreen(homeViewModel: HomeViewModel,
               userInfo: UserInfo,
               go2LoginTab: () -> Unit,
               go2Other: (HomeIntentType) -> Unit) {
    // The scroll state is remembered, so the scroll position survives recomposition instead of
    // resetting to the top.
    val scrollableState = rememberScrollState()
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(top = 16.dp)
            .verticalScroll(scrollableState)
            .semantics { },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Spacer(modifier = Modifier.height(20.dp))

        Title(stringResource(id = R.string.tab_home))

        AccountCard(userInfo) { go2LoginTab() }

        Spacer(modifier = Modifier.height(20.dp))

        // `map` is used only to emit UI and its result is ignored. Each inner list becomes one
        // `Row`, preceded by an 18dp gap.
        homeViewModel.productList.map {
            Spacer(modifier = Modifier.height(18.dp))
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Every card gets weight 1f, so the cards in a row split the width left after the
                // spacers equally, whatever the row's length.
                it.mapIndexed { index, product ->
                    ItemColumn(modifier = Modifier.weight(1f), itemClick = {
                        go2Other(product.type)
                    }, product)
                    // Spacers go only between cards. For three products the indices are 0, 1 and 2
                    // and `lastIndex` is 2, so gaps follow cards 0 and 1 only, with no trailing
                    // gap.
                    if (index < it.lastIndex) {
                        Spacer(modifier = Modifier.width(17.dp))
                    }
                }
            }
        }
    }
}

@Composable
private fun Banner() {
    Image(
        painter = painterResource(id = R.drawable.ic_banner),
        contentDescription = "banner",
        modifier = Modifier
            .fillMaxWidth()
            .height(138.dp)
            .clip(RoundedCornerShape(10.dp))
    )
}

/**
 * The caller's `modifier` carries the row weight. Clicks anywhere on the fixed 80dp-high card call
 * `itemClick`.
 */
@Composable
private fun ItemColumn(modifier: Modifier, itemClick: () -> Unit, product: Product) {
    Card(
        modifier = modifier
            .clickable { itemClick() }
            .clip(RoundedCornerShape(16.dp))
            .height(80.dp),
        backgroundColor = colorResource(id = R.color.bg26),
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The string resource `product.name` serves as both the icon's content description and
            // the visible label below it.
            Image(
                painter = painterResource(product.icon),
                stringResource(product.name),
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
            )
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text =  stringResource(product.name),
                fontSize = 14.sp,
                style = TextStyle(color = Color.White)
            )
        }
    }
}
