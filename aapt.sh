#!/bin/sh
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class paths,
# makes R with Debian's aapt for the app and the libraries, and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/gen $T/aar-x
LIBRES=""
PKGS=""
for aar in $T/aar/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$T/aar-x/$(basename "$aar" .aar)
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [ "$scope" = test ]; then out=$T/test-classes; else out=$T/classes; fi
  # exit 11: a classes.jar that holds nothing but META-INF (support-v4)
  [ -f "$dir/classes.jar" ] && { unzip -qqo "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; }
  if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    LIBRES="$LIBRES -S $dir/res"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PKGS="$PKGS${PKGS:+:}$pkg"
  fi
done
rm -rf $T/gen && mkdir -p $T/gen
ASSETS=""
[ -d src/main/assets ] && ASSETS="-A src/main/assets"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW \
  -S src/main/res $LIBRES --extra-packages "$PKGS" $ASSETS -J $T/gen -F $T/resources.ap_
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/gen -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$(pwd)/$T/resources.ap_
android_custom_package=cn.cyletra.card
P
