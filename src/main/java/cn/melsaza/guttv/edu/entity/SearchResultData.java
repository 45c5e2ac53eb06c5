package cn.melsaza.guttv.edu.entity;

/**
 * A page of search results: the same course tiles as a category page.
 */
public class SearchResultData extends ListData {
}
