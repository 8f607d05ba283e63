#!/usr/bin/env bash
# Makes R.java (com.youth.weibang, com.calnovan and each AAR's package) and the resources.ap_ that
# Robolectric reads, with Debian's aapt. Called by the pom: aapt.sh TARGET_DIR OUT_DIR FRAMEWORK_RES
set -euo pipefail
target=$1 out=$2 framework=$3
args=(-S src/main/res)
assets=(-A src/main/assets)
packages=com.calnovan
for d in "$target"/aar/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  [ -d "$d/assets" ] && assets+=(-A "$d/assets")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && packages="$packages:$p"
  fi
done
mkdir -p "$out"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  "${args[@]}" "${assets[@]}" -J "$out" -F "$target/resources.ap_" --extra-packages "$packages"
# androidx.core reads ColorStateListItem_android_lStar, which aapt v1 can't make
find "$out" -name R.java -exec sed -i \
  's/^\(\s*\)public static final int ColorStateListItem_lStar=\(.*\);/&\n\1public static final int ColorStateListItem_android_lStar=\2;/' {} +
