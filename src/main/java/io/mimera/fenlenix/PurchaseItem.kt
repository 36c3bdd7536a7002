package io.mimera.fenlenix

import androidx.annotation.Keep

@Keep
data class PurchaseItem(
    val itemNo: Int,            //아이템 번호
    val displayName: String,    //아이템 이름
    val price: Int,             //가격
    val currency: String,       //통화 단위
    val description: String,    //아이템 설명(앱에서 사용해도 될듯)
    val itemType: String,       //아이템 타입(아이템 종류)
    val discountPercentage: Int,    //할인률
    val productId: String       //상품 ID
)
