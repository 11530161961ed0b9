#!/usr/bin/env bash
# Run by Maven in generate-sources: copies the sources that are in the build, unpacks the AARs,
# links the resources into R and a resource APK with Debian's aapt, and writes Robolectric's test config.
# Argument: the paths (from the project root) left out of the build, separated by white space.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/target"
cd "$root"

# Sources in the build
rm -rf "$target/sources"
mkdir -p "$target/sources/main" "$target/sources/stubs"
cp -r src/main/java/. "$target/sources/main/"
[ -d stubs ] && cp -r stubs/. "$target/sources/stubs/"
for path in ${1:-}; do
  case "$path" in
    src/main/java/*) rm -rf "$target/sources/main/${path#src/main/java/}" ;;
    stubs/*) rm -rf "$target/sources/stubs/${path#stubs/}" ;;
  esac
done

# AARs: classes into the class path, resources for aapt
unpack() { # aar dir, classes dir
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    out="$target/aar/$name"
    [ -d "$out" ] && continue
    mkdir -p "$out" "$2"
    unzip -qo "$aar" -d "$out"
    [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" -d "$2" -x 'META-INF/*' >/dev/null
    # Kotlin finds a library's top-level functions through its module file.
    [ -f "$out/classes.jar" ] && unzip -qo "$out/classes.jar" 'META-INF/*.kotlin_module' -d "$2" >/dev/null 2>&1 || true
    [ -d "$out/libs" ] && for jar in "$out"/libs/*.jar; do unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
    find "$out/res" -name '*.xml' -path '*values*' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} + 2>/dev/null || true
  done
}
unpack "$target/aars" "$target/classes"
unpack "$target/aars-test" "$target/test-classes"

# Resources: R for the app and every AAR, and the resource APK
args=() packages=()
for dir in "$target"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  if ls "$target/aars" | grep -qx "$(basename "$dir").aar"; then
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=uk.co.torvotix.my_orders
PROPS
