#!/usr/bin/env bash
# The Android part of the Maven build, run at generate-sources (see pom.xml):
#  1. copies src/main/java, less the files listed in not-built.txt, to target/main-sources;
#  2. opens each AAR that maven-dependency-plugin copied to target/aar-files: its classes go to
#     target/classes, its res/ to a patched copy that Debian's aapt v1 reads;
#  3. compiles src/main/res with the libraries' res through aapt, pinning every resource that
#     the committed R.java names to its committed id (public.xml), fails on any id that differs,
#     and keeps the committed R.java (aapt's copy of the app R is dropped); the libraries' R
#     classes go to target/generated-sources/r;
#  4. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$PWD
t=$base/target
framework=/usr/share/android-framework-res/framework-res.apk
app_r=src/main/java/com/example/hammerhead/R.java

# 1. sources that build
rm -rf "$t/main-sources"
mkdir -p "$t/main-sources"
(cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||') | sort > "$t/all-sources.txt"
grep -v '^\s*#' not-built.txt | sed '/^\s*$/d' | sed 's|^src/main/java/||' | sort > "$t/not-built.txt" || true
comm -23 "$t/all-sources.txt" "$t/not-built.txt" | while read -r f; do
  mkdir -p "$t/main-sources/$(dirname "$f")"
  cp "src/main/java/$f" "$t/main-sources/$f"
done

# 2. AARs
rm -rf "$t/aar" "$t/aar-res" "$t/classes"
mkdir -p "$t/aar" "$t/aar-res" "$t/classes"
res_dirs=()
packages=()
for aar in "$t"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  d="$t/aar/$name"
  mkdir -p "$d"
  (cd "$d" && jar xf "$aar")
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$t/classes" && jar xf "$jar")
  done
  rm -rf "$t/classes/META-INF/MANIFEST.MF"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -n 1)" ]; then
    # aapt v1 rejects three aapt2 forms: patch a copy
    cp -r "$d/res" "$t/aar-res/$name"
    find "$t/aar-res/$name" -name '*.xml' -path '*/values*' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|(<attr name="android:[^"]*") format="[^"]*"|\1|g' \
      -e 's|<attr format="[^"]*" (name="android:[^"]*")|<attr \1|g' {} +
    find "$t/aar-res/$name" -name '*.xml' \( -path '*/layout*' -o -path '*/xml*' \) -exec sed -i -e 's|"@id/|"@+id/|g' {} +
    res_dirs+=("$name")
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

# dependents before their dependencies: the leftmost -S wins an overlay
order() {
  for n in "${res_dirs[@]}"; do
    case "$n" in
      material-*) echo "0 $n" ;;
      appcompat-resources-*) echo "2 $n" ;;
      appcompat-*) echo "1 $n" ;;
      core-[0-9]*) echo "9 $n" ;;
      *) echo "5 $n" ;;
    esac
  done | sort | awk '{print $2}'
}
lib_args=()
for n in $(order); do lib_args+=(-S "$t/aar-res/$n"); done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com\.example\.hammerhead$' | paste -sd: -)

# 3. resources
rm -rf "$t/app-res"
r_gen=$t/generated-sources/r
rm -rf "$r_gen" "$t/aapt-probe"
cp -r src/main/res "$t/app-res"
mkdir -p "$r_gen" "$t/aapt-probe"
run_aapt() { # $1: folder for R.java, $2: R.txt
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -S "$t/app-res" "${lib_args[@]}" \
    --extra-packages "$extra" -J "$1" --output-text-symbols "$2" \
    -F "$t/resources.ap_"
}
# a first run tells which of the committed names are defined; a second pins them
run_aapt "$t/aapt-probe" "$t/aapt-probe"
python3 scripts/public_xml.py "$app_r" "$t/aapt-probe/R.txt" > "$t/app-res/values/public.xml"
run_aapt "$r_gen" "$t"
if grep -q '^int anim ' "$t/R.txt"; then
  python3 scripts/swap_res_types.py "$t/resources.ap_" 0x01 0x14 "$t/R.txt" $(find "$r_gen" -name R.java)
fi
python3 scripts/public_xml.py --check "$app_r" "$t/R.txt"
rm -f "$r_gen/com/example/hammerhead/R.java"

# 4. Robolectric's binary resources
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.example.hammerhead
EOF
