/*
 * Holds an address split into ten named parts (address line, number, street, block, place, region,
 * postcode, locality, neighborhood, country) as an immutable value. Every part is optional and may
 * be null, and neither the setters nor autoBuild() validate anything, so even an all-null query
 * can be built. Each accessor carries a @SerializedName giving its JSON key. equals, hashCode and
 * toString each treat all ten parts null-tolerantly, so partially filled queries compare and print
 * without failing.
 */
package com.mapbox.api.geocoding.v6;

import com.google.gson.annotations.SerializedName;

final class AutoValue_V6StructuredInputQuery extends V6StructuredInputQuery {

  /**
   * Any of these ten may be null, because the builder sets them without checks.
   */
  private final String addressLine1;
  private final String addressNumber;
  private final String street;
  private final String block;
  private final String place;
  private final String region;
  private final String postcode;
  private final String locality;
  private final String neighborhood;
  private final String country;

  /**
   * Private; only the nested Builder's autoBuild() creates instances, passing fields in exactly
   * this parameter order, so reordering parameters here requires the same change there.
   */
  private AutoValue_V6StructuredInputQuery(
      String addressLine1,
      String addressNumber,
      String street,
      String block,
      String place,
      String region,
      String postcode,
      String locality,
      String neighborhood,
      String country) {
    this.addressLine1 = addressLine1;
    this.addressNumber = addressNumber;
    this.street = street;
    this.block = block;
    this.place = place;
    this.region = region;
    this.postcode = postcode;
    this.locality = locality;
    this.neighborhood = neighborhood;
    this.country = country;
  }

  /**
   * The key is snake_case for this part, mapping addressLine1 to "address_line1"; address_number
   * below follows the same pattern. The other parts use keys identical to their names.
   */
  @SerializedName("address_line1")
  @Override
  String addressLine1() {
    return addressLine1;
  }

  @SerializedName("address_number")
  @Override
  String addressNumber() {
    return addressNumber;
  }

  @SerializedName("street")
  @Override
  String street() {
    return street;
  }

  @SerializedName("block")
  @Override
  String block() {
    return block;
  }

  @SerializedName("place")
  @Override
  String place() {
    return place;
  }

  @SerializedName("region")
  @Override
  String region() {
    return region;
  }

  @SerializedName("postcode")
  @Override
  String postcode() {
    return postcode;
  }

  @SerializedName("locality")
  @Override
  String locality() {
    return locality;
  }

  @SerializedName("neighborhood")
  @Override
  String neighborhood() {
    return neighborhood;
  }

  @SerializedName("country")
  @Override
  String country() {
    return country;
  }

  /**
   * An unset part appears as "null" in the text, because string concatenation of a null reference
   * yields that word.
   */
  @Override
  public String toString() {
    return "V6StructuredInputQuery{"
        + "addressLine1=" + addressLine1 + ", "
        + "addressNumber=" + addressNumber + ", "
        + "street=" + street + ", "
        + "block=" + block + ", "
        + "place=" + place + ", "
        + "region=" + region + ", "
        + "postcode=" + postcode + ", "
        + "locality=" + locality + ", "
        + "neighborhood=" + neighborhood + ", "
        + "country=" + country
        + "}";
  }

  /**
   * Compares every part null-safely through the other object's accessors, so it works with any
   * V6StructuredInputQuery. Two queries are equal only when each of the ten parts is either null
   * on both sides or equal strings; an empty string and null count as different.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof V6StructuredInputQuery) {
      V6StructuredInputQuery that = (V6StructuredInputQuery) o;
      return (this.addressLine1 == null ? that.addressLine1() == null : this.addressLine1.equals(that.addressLine1()))
          && (this.addressNumber == null ? that.addressNumber() == null : this.addressNumber.equals(that.addressNumber()))
          && (this.street == null ? that.street() == null : this.street.equals(that.street()))
          && (this.block == null ? that.block() == null : this.block.equals(that.block()))
          && (this.place == null ? that.place() == null : this.place.equals(that.place()))
          && (this.region == null ? that.region() == null : this.region.equals(that.region()))
          && (this.postcode == null ? that.postcode() == null : this.postcode.equals(that.postcode()))
          && (this.locality == null ? that.locality() == null : this.locality.equals(that.locality()))
          && (this.neighborhood == null ? that.neighborhood() == null : this.neighborhood.equals(that.neighborhood()))
          && (this.country == null ? that.country() == null : this.country.equals(that.country()));
    }
    return false;
  }

  /**
   * Each step multiplies by 1000003, with int overflow wrapping, and XORs in a part's hash, or 0
   * when the part is null. For an all-null query every XOR adds 0, so the result is 1000003 raised
   * to the tenth power in wrapped int arithmetic. Any two all-null queries therefore share one
   * hash, matching equals.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= (addressLine1 == null) ? 0 : addressLine1.hashCode();
    h$ *= 1000003;
    h$ ^= (addressNumber == null) ? 0 : addressNumber.hashCode();
    h$ *= 1000003;
    h$ ^= (street == null) ? 0 : street.hashCode();
    h$ *= 1000003;
    h$ ^= (block == null) ? 0 : block.hashCode();
    h$ *= 1000003;
    h$ ^= (place == null) ? 0 : place.hashCode();
    h$ *= 1000003;
    h$ ^= (region == null) ? 0 : region.hashCode();
    h$ *= 1000003;
    h$ ^= (postcode == null) ? 0 : postcode.hashCode();
    h$ *= 1000003;
    h$ ^= (locality == null) ? 0 : locality.hashCode();
    h$ *= 1000003;
    h$ ^= (neighborhood == null) ? 0 : neighborhood.hashCode();
    h$ *= 1000003;
    h$ ^= (country == null) ? 0 : country.hashCode();
    return h$;
  }

  /**
   * All ten fields start null and stay null unless set, so a builder with nothing set still yields
   * a valid, empty query.
   */
  static final class Builder extends V6StructuredInputQuery.Builder {
    private String addressLine1;
    private String addressNumber;
    private String street;
    private String block;
    private String place;
    private String region;
    private String postcode;
    private String locality;
    private String neighborhood;
    private String country;

    /**
     * Passing null clears a previously set value, since the setter assigns without checking.
     */
    @Override
    public V6StructuredInputQuery.Builder addressLine1(String addressLine1) {
      this.addressLine1 = addressLine1;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder addressNumber(String addressNumber) {
      this.addressNumber = addressNumber;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder street(String street) {
      this.street = street;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder block(String block) {
      this.block = block;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder place(String place) {
      this.place = place;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder region(String region) {
      this.region = region;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder postcode(String postcode) {
      this.postcode = postcode;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder locality(String locality) {
      this.locality = locality;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder neighborhood(String neighborhood) {
      this.neighborhood = neighborhood;
      return this;
    }

    @Override
    public V6StructuredInputQuery.Builder country(String country) {
      this.country = country;
      return this;
    }

    /**
     * Copies the current builder state straight into a new instance with no required-field check.
     * Calling it again after more setter calls yields a second, independent query.
     */
    @Override
    V6StructuredInputQuery autoBuild() {
      return new AutoValue_V6StructuredInputQuery(
          this.addressLine1,
          this.addressNumber,
          this.street,
          this.block,
          this.place,
          this.region,
          this.postcode,
          this.locality,
          this.neighborhood,
          this.country);
    }
  }

}
