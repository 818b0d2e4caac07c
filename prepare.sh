# Makes the R classes and the resources apk with Debian's aapt, from src/main/res and the AARs' res folders,
# and copies the sources that are in the build (all of src/main/java less out-of-build.txt, or less the list that
# $OUT_LIST names) to build-src. Its argument is the build folder (target by default).
set -e
cd "$(dirname "$0")"
T=$(mkdir -p "${1:-target}" && cd "${1:-target}" && pwd); mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools $T/classes
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); if [ ! -d $T/aar/$n ]; then mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -q -o $f); (cd $T/classes && unzip -q -o $T/aar/$n/classes.jar -x 'META-INF/*'); fi; done
sed -i -E "s@<id name=\"([^\"]+)\"[ ]*/>@<item type=\"id\" name=\"\\1\"/>@g" $T/aar/*/res/values/values.xml 2>/dev/null || true
S=""; for d in $T/aar/*/res; do S="$S -S $d"; done
PK=$(for m in $T/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m; done | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PK"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.app.abhibus
P
rm -rf $T/build-src; cp -r src/main/java $T/build-src
sed -e 's/#.*//' "${OUT_LIST:-out-of-build.txt}" | while read -r f; do [ -z "$f" ] || rm -f "$T/build-src/$f"; done
