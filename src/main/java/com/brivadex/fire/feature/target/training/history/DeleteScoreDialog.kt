/*
 * Declares a class with no constructor parameters, members or behaviour of its own.
 */
package com.brivadex.fire.feature.target.training.history

class DeleteScoreDialog
