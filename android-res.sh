#!/bin/bash
# Unpacks the AARs' classes into target/classes and links all resources with aapt.
set -e
T=target; rm -rf $T/aar $T/generated-sources/r; mkdir -p $T/aar $T/classes $T/generated-sources/r $T/android-test/com/android/tools
S=(); P=()
for a in $T/aars/*.aar; do
  n=$(basename $a .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -qo ../../../$a)
  [ -f $T/aar/$n/classes.jar ] && (cd $T/classes && unzip -qo ../aar/$n/classes.jar -x 'META-INF/*')
  case $n in support-compat*) continue;; esac # its classes only: hellocharts calls them; androidx core has the resources
  if [ -d $T/aar/$n/res ]; then S+=(-S $T/aar/$n/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml)); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages app:$(IFS=:; echo "${P[*]}") -F $T/resources.ap_
cat > $T/android-test/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.qualedor.widgetgames
P
