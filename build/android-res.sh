#!/usr/bin/env bash
# Puts the AARs' classes on the class path, makes R for every package that imports one,
# builds each app's resource APK and writes each app's Robolectric test config.
# Also compiles the stand-in for the absent native library libtaker (stubs/native) for this machine.
# Usage (from the pom): build/android-res.sh <framework-res.apk> <nomo package>
set -euo pipefail
framework=$1
nomo=$2
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r

for d in aar aar-test; do
  out=$t/classes
  [ $d = aar-test ] && out=$t/test-classes
  for a in $t/$d/*.aar; do
    n=$t/$d/$(basename $a .aar)
    rm -rf $n; mkdir -p $n; unzip -qo $a -d $n
    if [ -f $n/classes.jar ]; then unzip -qo $n/classes.jar -d $out -x 'META-INF/*' || [ $? = 11 ]; fi
  done
done

res="-S src/main/res"
for l in appcompat-v7 recyclerview-v7 cardview-v7 support-compat coordinatorlayout; do
  res="$res -S $t/aar/com.android.support.$l/res"
done
assets=""
for a in src/main/assets $t/aar/*/assets; do
  [ -d $a ] && assets="$assets -A $a"
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -I $framework \
  -J $t/generated-sources/r \
  --extra-packages $nomo:com.weigan.loopview:android.support.v7.appcompat:android.support.v7.recyclerview:android.support.v7.cardview:android.support.compat:android.support.coordinatorlayout

mkdir -p $t/native
gcc -shared -fPIC -o $t/native/libtaker.so -x c stubs/native/taker.c

base=$(pwd)
package_app() { # app, manifest, R package
  aapt package -f --auto-add-overlay -M $2 $res $assets -I $framework -F $t/$1.apk
  mkdir -p $t/test-config/$1/com/android/tools
  cat > $t/test-config/$1/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$t/$1.apk
android_merged_manifest=$base/$2
android_custom_package=$3
android_merged_assets=$base/src/main/assets
PROPS
}
package_app onetake src/main/AndroidManifest.xml com.lanredor.academy.onetake
package_app nomo src/nomo/AndroidManifest.xml $nomo
