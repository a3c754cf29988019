#!/usr/bin/env bash
# generate-sources step of the Maven build (pom.xml): puts the AARs' classes into the build, runs
# aapt over the app's resources and the AARs' (R for every package the code imports, and
# resources.ap_ for Robolectric), makes the tests' trust store and builds the project's native library
# family_jni.
set -euo pipefail
out=$1
cd "$(dirname "$0")/.."
mkdir -p "$out/classes" "$out/generated-sources/r" "$out/native" "$out/aar" "$out/tmp"
# R packages that the code imports besides the manifest's com.syvaria.family
packages=com.syvaria.account:com.syvaria.account.biz:com.syvaria.component:com.syvaria.gallery:com.syvaria.gallery.biz
packages=$packages:com.syvaria.familygallery:com.syvaria.familygallery.ec:com.syvaria.familygallery.biz
packages=$packages:com.syvaria.weather:com.syvaria.store:com.syvaria.knowledge:com.syvaria.message.center:com.syvaria.v3
packages=$packages:com.syvaria.jlam
res=(-S src/main/res)
for aar in "$out"/aars/*.aar; do
    [ -e "$aar" ] || continue
    dir="$out/aar/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
        # aapt reads <item type="id"> where newer AARs write <id>
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=\("[^"]*"\)\/>/<item type="id" name=\1\/>/g' {} + 2>/dev/null || true
    fi
    # the old support library's res clashes with androidx.core's, and none of its R is reached
    case "$dir" in *-28.0.0) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
done
assets=()
[ ! -d src/main/assets ] || assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$out/generated-sources/r" \
    -F "$out/resources.ap_" --extra-packages "$packages"
# the tests' JVM trusts the stubs' CA (-Djavax.net.ssl.trustStore), as a device trusts the real servers
rm -f "$out/trust.p12"
"$JAVA_HOME/bin/keytool" -importcert -noprompt -file stubs/tls/ca.crt -keystore "$out/trust.p12" -storepass changeit
lib="$out/native/libfamily_jni.so"
[ -n "$(ls src/main/c/*.c 2>/dev/null)" ] || exit 0
if [ -z "$(find src/main/c -newer "$lib" -print -quit 2>/dev/null)" ] && [ -f "$lib" ]; then exit 0; fi
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" src/main/c/*.c -o "$lib"
