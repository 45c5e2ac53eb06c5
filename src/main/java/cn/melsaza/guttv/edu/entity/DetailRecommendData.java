package cn.melsaza.guttv.edu.entity;

/**
 * Courses recommended beside a detail: the same course tiles as a category page.
 */
public class DetailRecommendData extends ListData {
}
