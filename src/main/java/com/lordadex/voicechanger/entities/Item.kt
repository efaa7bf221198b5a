package com.lordadex.voicechanger.entities

/** One picture of the trial picker, by drawable id. */
class Item(val image: Int)
