/*
 * Gson-mapped feed page holding the matched users and paging metadata. getSearchResult never
 * returns null. getNextPage gives Meta's next page only for a full page: with a limit of 20, 20
 * users return the next page, while 12 users return -1.
 */
package com.mingle.twine.models.response;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.utils.ListUtils;

import java.util.Collections;
import java.util.List;

public class FeedResponse {
  private Meta meta;

  @SerializedName("search_result")
  private List<FeedUser> searchResult;

  public List<FeedUser> getSearchResult() {
    return searchResult == null ? Collections.<FeedUser>emptyList() : searchResult;
  }

  public int getNextPage() {
    if (meta != null && !ListUtils.isEmpty(getSearchResult()) && getSearchResult().size() >= meta.getLimit()) {
      return meta.getNextPage();
    }

    return -1;
  }
}
