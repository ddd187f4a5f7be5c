/*
 * Empty marker interface; it declares no members.
 */
package com.MidaNo.domain.component

interface Firebase
