#!/usr/bin/env bash
# Called by the pom at generate-sources, after maven-dependency-plugin copied the AARs into target/aars/{main,test}:
# unpacks each AAR's classes (classes.jar and libs/*.jar) into target/classes, or target/test-classes for test-only
# AARs, keeping META-INF/*.kotlin_module and joining the service files, and makes the R classes with Debian's aapt from src/main/res and every
# AAR's res (their manifest packages as extra packages), plus target/resources.ap_ for Robolectric.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r
rm -rf $t/classes/META-INF/services $t/test-classes/META-INF/services
res_args=()
packages=org.quavatix.drawing:org.quavatix.core
# One AAR a file: two artifacts of one name and version (library-2.4) share a folder, their file names
# carry the group id.
for aar in $t/aars/test/*/*.aar; do
  name=$(basename "$aar" .aar)
  unpacked=$t/aars/unpacked/$name
  if [ ! -d "$unpacked" ]; then
    mkdir -p "$unpacked"
    unzip -q -o "$aar" -d "$unpacked"
  fi
  if [ -f "$t/aars/main/$(basename "$(dirname "$aar")")/$name.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  for jar in "$unpacked"/classes.jar "$unpacked"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/services/*'
    # Service files of one name (ACRA's plugins, one per AAR) are joined, as an APK build merges them.
    for service in $(unzip -Z1 "$jar" 'META-INF/services/?*' 2>/dev/null); do
      mkdir -p "$out/META-INF/services" && unzip -p "$jar" "$service" >> "$out/$service"
    done
  done
  if [ "$out" = "$t/classes" ]; then
    [ -d "$unpacked/res" ] && res_args+=(-S "$unpacked/res")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/AndroidManifest.xml" | head -n 1)
    [ -n "$package" ] && packages="$packages:$package"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I "$framework_res" \
  -0 tflite -S src/main/res "${res_args[@]}" "${assets[@]}" -J $t/generated-sources/r --extra-packages "$packages" \
  -F $t/resources.ap_
