/*
 * Holds the settings for a single geocoding request as an immutable value: access token, permanent
 * flag, client app name, base URL and one V6RequestOptions. The nested Builder's setters throw
 * NullPointerException on a null token, URL or options object. build() refuses to construct until
 * all three are present, so the two optional fields are the only ones that can be null on an
 * instance.
 */
package com.mapbox.api.geocoding.v6;

final class AutoValue_MapboxV6Geocoding extends MapboxV6Geocoding {

  private final String accessToken;
  private final Boolean permanent;
  private final String clientAppName;
  private final String baseUrl;
  /**
   * A single options object rather than a list; its own equals and hashCode decide whether two
   * requests compare equal.
   */
  private final V6RequestOptions requestOptions;

  /**
   * Reached only through Builder.build(), after the required-field checks have passed.
   */
  private AutoValue_MapboxV6Geocoding(
      String accessToken,
      Boolean permanent,
      String clientAppName,
      String baseUrl,
      V6RequestOptions requestOptions) {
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
  V6RequestOptions requestOptions() {
    return requestOptions;
  }

  @Override
  public String toString() {
    return "MapboxV6Geocoding{"
        + "accessToken=" + accessToken + ", "
        + "permanent=" + permanent + ", "
        + "clientAppName=" + clientAppName + ", "
        + "baseUrl=" + baseUrl + ", "
        + "requestOptions=" + requestOptions
        + "}";
  }

  /**
   * Works against any MapboxV6Geocoding via its accessors. Only permanent and clientAppName are
   * compared null-safely; the remaining fields are guaranteed non-null by the builder.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MapboxV6Geocoding) {
      MapboxV6Geocoding that = (MapboxV6Geocoding) o;
      return this.accessToken.equals(that.accessToken())
          && (this.permanent == null ? that.permanent() == null : this.permanent.equals(that.permanent()))
          && (this.clientAppName == null ? that.clientAppName() == null : this.clientAppName.equals(that.clientAppName()))
          && this.baseUrl.equals(that.baseUrl())
          && this.requestOptions.equals(that.requestOptions());
    }
    return false;
  }

  /**
   * Mixes the five fields in a fixed order by repeated multiply-by-1000003 and XOR, with a null
   * optional field adding 0. Two requests with equal fields therefore always produce the same
   * hash.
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
   * Setters chain by returning this, and repeated calls replace earlier values. Required setters
   * fail immediately on null, so a missing value can only surface later in build() as "never set".
   */
  static final class Builder extends MapboxV6Geocoding.Builder {
    private String accessToken;
    private Boolean permanent;
    private String clientAppName;
    private String baseUrl;
    private V6RequestOptions requestOptions;

    @Override
    protected MapboxV6Geocoding.Builder accessToken(String accessToken) {
      if (accessToken == null) {
        throw new NullPointerException("Null accessToken");
      }
      this.accessToken = accessToken;
      return this;
    }

    @Override
    public MapboxV6Geocoding.Builder permanent(Boolean permanent) {
      this.permanent = permanent;
      return this;
    }

    /**
     * Null is allowed here and simply leaves the client app name unset.
     */
    @Override
    public MapboxV6Geocoding.Builder clientAppName(String clientAppName) {
      this.clientAppName = clientAppName;
      return this;
    }

    @Override
    public MapboxV6Geocoding.Builder baseUrl(String baseUrl) {
      if (baseUrl == null) {
        throw new NullPointerException("Null baseUrl");
      }
      this.baseUrl = baseUrl;
      return this;
    }

    @Override
    MapboxV6Geocoding.Builder requestOptions(V6RequestOptions requestOptions) {
      if (requestOptions == null) {
        throw new NullPointerException("Null requestOptions");
      }
      this.requestOptions = requestOptions;
      return this;
    }

    /**
     * Each missing required name is appended with a leading space so the message reads naturally.
     * For example, if nothing was set, the message is "Missing required properties: accessToken
     * baseUrl requestOptions".
     */
    @Override
    public MapboxV6Geocoding build() {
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
      return new AutoValue_MapboxV6Geocoding(
          this.accessToken,
          this.permanent,
          this.clientAppName,
          this.baseUrl,
          this.requestOptions);
    }
  }

}
