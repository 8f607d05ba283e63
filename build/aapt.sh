#!/usr/bin/env bash
# Makes R.java (com.youth.weibang, com.calnovan and each AAR's and apklib's package) and the resources.ap_ that
# Robolectric reads, with Debian's aapt. Called by the pom: aapt.sh TARGET_DIR OUT_DIR FRAMEWORK_RES
set -euo pipefail
target=$1 out=$2 framework=$3
args=(-S src/main/res)
assets=(-A src/main/assets)
packages=com.calnovan
for d in "$target"/aar/*/; do
  # the support 28 AARs' res repeat androidx core's attributes with other formats; androidx brings them
  if [ -d "$d/res" ] && ! grep -q 'package="android\.support\.' "$d/AndroidManifest.xml"; then args+=(-S "$d/res"); fi
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages="$packages:$p"
  fi
done
# apklibs (sources + res): their sources read the R of their manifest's package
for d in "$target"/apklib/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && packages="$packages:$p"
done
mkdir -p "$out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${args[@]}" "${assets[@]}" -J "$out" -F "$target/resources.ap_" --extra-packages "$packages"
# androidx.core reads ColorStateListItem_android_lStar, which aapt v1 can't make
find "$out" -name R.java -exec sed -i \
  's/^\(\s*\)public static final int ColorStateListItem_lStar=\(.*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +
