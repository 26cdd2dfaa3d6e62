package com.ixvoro.filter.ui;

/**
 * What asks for the shop's recommended packages (the filter list, which shows them).
 */
public interface IRecommendResource {
}
