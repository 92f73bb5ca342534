#!/bin/bash
# Called by pom.xml: unpacks the AARs' classes onto the class paths, makes R with Debian's aapt,
# and writes Robolectric's test config and the site stand-in's keystore.
set -e
cd "$(dirname "$0")"
mkdir -p target/aar target/classes target/test-classes/com/android/tools target/generated-sources/r
res=() packages=()
for scope in main test; do
    out=target/classes; [ $scope = test ] && out=target/test-classes
    for aar in $(tr ':' ' ' < target/aar-$scope.cp); do
        dir=target/aar/$(basename "$aar" .aar)
        [ -d "$dir" ] && [ $scope = test ] && continue
        rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qqo "$jar" -d $out; done
        [ $scope = test ] && continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ -s "$dir/R.txt" ] && [ "$package" != androidx.cardview ] && packages+=("$package")
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=by.zalrefen.departamentapplication
END
[ -f target/site.jks ] || keytool -genkeypair -keyalg RSA -alias site -dname CN=git.gov.by -ext SAN=dns:git.gov.by \
    -keystore target/site.jks -storepass changeit -keypass changeit -validity 3650 2>/dev/null
