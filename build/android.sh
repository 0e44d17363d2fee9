#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources): unpacks the AARs onto the class path and links the
# resources with aapt into R.java and target/resources.ap_, which Robolectric reads.
set -e
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
for d in $T/aar-all/*/; do
  n=$(basename $d)
  rm -rf $d/x
  unzip -qo $d/$n.aar -d $d/x
  [ -f $d/x/classes.jar ] || continue
  if [ -d $T/aar/$n ]; then dest=$T/classes; else dest=$T/test-classes; fi
  unzip -qo $d/x/classes.jar -d $dest -x 'META-INF/*'
done
RES=""
PKGS=com.startsmake.mainnavigatetabbar
for d in $T/aar/*/; do
  n=$(basename $d)
  [ -d $T/aar-all/$n/x/res ] && RES="$RES -S $T/aar-all/$n/x/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar-all/$n/x/AndroidManifest.xml | head -1)
  [ -n "$p" ] && PKGS="$PKGS:$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I "$1" -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages $PKGS
# aapt's -A refuses non-ASCII asset names (the guide files), so the assets are added afterwards,
# by jar, which marks the names UTF-8 (Robolectric reads unmarked names as Latin-1 and misses them).
(cd src/main && jar --update --no-manifest --file "$OLDPWD/$T/resources.ap_" assets/*)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.talvotia.master\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
