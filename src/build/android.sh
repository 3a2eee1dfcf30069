#!/usr/bin/env bash
# Runs in target/ during generate-sources: unpacks each AAR's classes onto the class paths
# (main AARs into classes/, test-only AARs into test-classes/), then has Debian's aapt write R.java
# and the resource package that Robolectric loads.
# Arguments: the project's folder, the framework-res.apk that aapt links against.
set -e
base=$1; framework=$2
for kind in main test; do
  dest=classes; [ "$kind" = test ] && dest=test-classes
  mkdir -p "$dest" "aar/$kind"
  for a in aars/"$kind"/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar)
    [ "$kind" = test ] && [ -f "aars/main/$n.aar" ] && continue
    rm -rf "aar/$kind/$n"; mkdir -p "aar/$kind/$n"
    unzip -qo "$a" -d "aar/$kind/$n"
    for j in "aar/$kind/$n"/classes.jar "aar/$kind/$n"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/*'
    done
  done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" -A "$base/src/main/assets" -S aar/main/work-runtime/res -S aar/main/startup-runtime/res \
  --extra-packages androidx.work:androidx.startup -I "$framework" \
  -J generated-sources/r -F resources.ap_
