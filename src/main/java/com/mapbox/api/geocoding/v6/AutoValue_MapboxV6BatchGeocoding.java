/*
 * Holds the settings for one batch geocoding request as an immutable value: access token,
 * permanent flag, client app name, base URL and a list of request options, one per query. The
 * nested Builder collects these through chained setters. It rejects null at once for the token,
 * the URL and the list. build() then checks that all three were set before calling the private
 * constructor, so every instance has them non-null, and equals and hashCode depend on that.
 */
package com.mapbox.api.geocoding.v6;

import java.util.List;

final class AutoValue_MapboxV6BatchGeocoding extends MapboxV6BatchGeocoding {

  private final String accessToken;
  private final Boolean permanent;
  private final String clientAppName;
  private final String baseUrl;
  /**
   * Kept exactly as handed to the builder; equality uses the list's own equals, so two instances
   * match only when their lists hold equal options in the same order.
   */
  private final List<? extends V6RequestOptions> requestOptions;

  /**
   * Private, so instances come only from Builder.build(), which has already ensured that
   * accessToken, baseUrl and requestOptions are non-null.
   */
  private AutoValue_MapboxV6BatchGeocoding(
      String accessToken,
      Boolean permanent,
      String clientAppName,
      String baseUrl,
      List<? extends V6RequestOptions> requestOptions) {
    this.accessToken = accessToken;
    this.permanent = permanent;
    this.clientAppName = clientAppName;
    this.baseUrl = baseUrl;
    this.requestOptions = requestOptions;
  }

  @Override
  protected String accessToken() {
    return accessToken;
  }

  @Override
  protected Boolean permanent() {
    return permanent;
  }

  @Override
  protected String clientAppName() {
    return clientAppName;
  }

  @Override
  protected String baseUrl() {
    return baseUrl;
  }

  @Override
  List<? extends V6RequestOptions> requestOptions() {
    return requestOptions;
  }

  @Override
  public String toString() {
    return "MapboxV6BatchGeocoding{"
        + "accessToken=" + accessToken + ", "
        + "permanent=" + permanent + ", "
        + "clientAppName=" + clientAppName + ", "
        + "baseUrl=" + baseUrl + ", "
        + "requestOptions=" + requestOptions
        + "}";
  }

  /**
   * Accepts any MapboxV6BatchGeocoding and reads the other side through its accessors. permanent
   * and clientAppName get null-aware checks, while the three required fields are dereferenced
   * directly, which is sound only because build() never lets them be null.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MapboxV6BatchGeocoding) {
      MapboxV6BatchGeocoding that = (MapboxV6BatchGeocoding) o;
      return this.accessToken.equals(that.accessToken())
          && (this.permanent == null ? that.permanent() == null : this.permanent.equals(that.permanent()))
          && (this.clientAppName == null ? that.clientAppName() == null : this.clientAppName.equals(that.clientAppName()))
          && this.baseUrl.equals(that.baseUrl())
          && this.requestOptions.equals(that.requestOptions());
    }
    return false;
  }

  /**
   * Starts from 1 and, for each field in declaration order, multiplies by 1000003 and XORs in that
   * field's hash, with null counting as 0. Int overflow simply wraps. It covers the same five
   * fields as equals, so equal instances hash alike.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= accessToken.hashCode();
    h$ *= 1000003;
    h$ ^= (permanent == null) ? 0 : permanent.hashCode();
    h$ *= 1000003;
    h$ ^= (clientAppName == null) ? 0 : clientAppName.hashCode();
    h$ *= 1000003;
    h$ ^= baseUrl.hashCode();
    h$ *= 1000003;
    h$ ^= requestOptions.hashCode();
    return h$;
  }

  /**
   * Every field stays null until its setter runs, and a second call overwrites the first. build()
   * does not reset state, so one builder can produce several instances.
   */
  static final class Builder extends MapboxV6BatchGeocoding.Builder {
    private String accessToken;
    private Boolean permanent;
    private String clientAppName;
    private String baseUrl;
    private List<? extends V6RequestOptions> requestOptions;

    @Override
    protected MapboxV6BatchGeocoding.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }

    /**
     * Null is accepted because permanent is optional; an unset value stays null and is treated as
     * different from false by equals.
     */
    @Override
    public MapboxV6BatchGeocoding.Builder permanent(Boolean permanent) {
      this.permanent = permanent;
      return this;
    }

    @Override
    public MapboxV6BatchGeocoding.Builder clientAppName(String clientAppName) {
      this.clientAppName = clientAppName;
      return this;
    }

    @Override
    public MapboxV6BatchGeocoding.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }

    @Override
    MapboxV6BatchGeocoding.Builder requestOptions(List<? extends V6RequestOptions> requestOptions) {
      if (requestOptions == null) {
        throw new NullPointerException("Null requestOptions");
      }
      this.requestOptions = requestOptions;
      return this;
    }

    /**
     * Collects the names of all missing required properties before failing, so one exception
     * reports every gap. For example, with only the token set, the message reads "Missing required
     * properties: baseUrl requestOptions".
     */
    @Override
    public MapboxV6BatchGeocoding build() {
      String missing = "";
      if (this.accessToken == null) {
        missing += " accessToken";
      }
      if (this.baseUrl == null) {
        missing += " baseUrl";
      }
      if (this.requestOptions == null) {
        missing += " requestOptions";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_MapboxV6BatchGeocoding(
          this.accessToken,
          this.permanent,
          this.clientAppName,
          this.baseUrl,
          this.requestOptions);
    }
  }

}
