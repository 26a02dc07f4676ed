#!/bin/sh
# Build step run by Maven (generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied to target/libs, puts their classes in target/classes, compiles the
# app's resources together with theirs (aapt: R.java and target/resources.ap_), and tells
# Robolectric where the manifest and the resources are.
set -e
T=target
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
S=""
P=""
for a in $T/libs/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
    done
  fi
  if [ -d "$d/res" ]; then S="$S -S $d/res"; fi
  P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  --extra-packages "${P#:}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=mcs.church.app
END
