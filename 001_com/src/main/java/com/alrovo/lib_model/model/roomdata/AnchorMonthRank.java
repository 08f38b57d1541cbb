package com.alrovo.lib_model.model.roomdata;

/**
 * Answer of the anchor month-rank call. No screen reads it yet, so it has no fields.
 */
public class AnchorMonthRank {
}
