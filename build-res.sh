#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R with Debian's aapt from the app's and the AARs' res,
# and tells Robolectric where the manifest, resources and assets are.
set -e
cd target
rm -rf aar-x && mkdir -p aar-x classes test-classes/com/android/tools generated-sources/r
res="" packages=""
for aar in aar/*.aar aar-test/*.aar; do
  [ -f "$aar" ] || continue
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  case $aar in aar-test/*) out=test-classes ;; *) out=classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
  if [ $out = classes ] && [ -n "$(ls "$dir/res" 2>/dev/null)" ]; then
    res="$res -S $dir/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
base=$(cd .. && pwd)
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" $res \
  --extra-packages "${packages#:}" -A "$base/src/main/assets" -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.dormelor.refresh
PROPS
