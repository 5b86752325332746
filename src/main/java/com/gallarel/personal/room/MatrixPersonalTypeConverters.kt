package com.gallarel.personal.room

/**
 * Type converters of the database. Every stored column is a number or a string, so there are none.
 */
class MatrixPersonalTypeConverters
