/*
 * Declares an empty marker interface, so implementing it adds no behaviour.
 */
package com.brivadex.fire.shared.intent

interface IUiIntent
