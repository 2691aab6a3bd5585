/*
 * Pairs a count with a list of Item0; the count is passed in separately, not taken from the list
 * size.
 */
package com.alvator.cyclingai.bean

data class ObtainAiConsultationBean(
    val count: Int,
    val list: List<Item0>
)
