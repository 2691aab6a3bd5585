package com.example.hammerhead.bean

/** The code login's answer: the token that the upload sends. */
class HammerheadTokenBean(val token: String)
