// Data of the Google Play services places stand-in (GeoDataClient): the places it knows, one a line as
// id;name;area;kind;latitude;longitude, kind being "region" (a city, district or area) or "establishment". It is a
// class, not a resource file, because stubs/sdk is added to the build as a source folder only: Maven copies no other
// files from it to the class path.
package com.google.android.gms.location.places;

final class PlacesData {

    private PlacesData() {
    }

    static final String CSV = """
            dk-copenhagen;København;Denmark;region;55.6761;12.5683
            dk-frederiksberg;Frederiksberg;København, Denmark;region;55.6786;12.5335
            dk-norrebro;Nørrebro;København, Denmark;region;55.6963;12.5499
            dk-vesterbro;Vesterbro;København, Denmark;region;55.6680;12.5450
            dk-aarhus;Aarhus;Denmark;region;56.1629;10.2039
            dk-odense;Odense;Denmark;region;55.4038;10.4024
            dk-aalborg;Aalborg;Denmark;region;57.0488;9.9217
            dk-copenhagen-central;København H;Bernstorffsgade, København, Denmark;establishment;55.6726;12.5646
            no-oslo;Oslo;Norway;region;59.9139;10.7522
            no-bergen;Bergen;Norway;region;60.3913;5.3221
            no-trondheim;Trondheim;Norway;region;63.4305;10.3951
            no-stavanger;Stavanger;Norway;region;58.9700;5.7331
            gb-london;London;UK;region;51.5074;-0.1278
            gb-camden;Camden Town;London, UK;region;51.5390;-0.1426
            gb-shoreditch;Shoreditch;London, UK;region;51.5255;-0.0754
            gb-manchester;Manchester;UK;region;53.4808;-2.2426
            gb-birmingham;Birmingham;UK;region;52.4862;-1.8904
            gb-edinburgh;Edinburgh;UK;region;55.9533;-3.1883
            gb-brighton;Brighton;UK;region;50.8225;-0.1372
            gb-kings-cross;King's Cross St Pancras;Euston Road, London, UK;establishment;51.5308;-0.1238
            fr-paris;Paris;France;region;48.8566;2.3522
            fr-le-marais;Le Marais;Paris, France;region;48.8590;2.3620
            fr-lyon;Lyon;France;region;45.7640;4.8357
            fr-marseille;Marseille;France;region;43.2965;5.3698
            fr-toulouse;Toulouse;France;region;43.6047;1.4442
            fr-lille;Lille;France;region;50.6292;3.0573
            fr-bordeaux;Bordeaux;France;region;44.8378;-0.5792
            fr-gare-du-nord;Gare du Nord;Rue de Dunkerque, Paris, France;establishment;48.8809;2.3553
            de-berlin;Berlin;Germany;region;52.5200;13.4050
            de-kreuzberg;Kreuzberg;Berlin, Germany;region;52.4986;13.4030
            de-hamburg;Hamburg;Germany;region;53.5511;9.9937
            de-munich;München;Germany;region;48.1351;11.5820
            de-cologne;Köln;Germany;region;50.9375;6.9603
            de-frankfurt;Frankfurt am Main;Germany;region;50.1109;8.6821
            de-berlin-hbf;Berlin Hauptbahnhof;Europaplatz, Berlin, Germany;establishment;52.5251;13.3694
            nl-amsterdam;Amsterdam;Netherlands;region;52.3676;4.9041
            nl-rotterdam;Rotterdam;Netherlands;region;51.9244;4.4777
            nl-utrecht;Utrecht;Netherlands;region;52.0907;5.1214
            nl-the-hague;Den Haag;Netherlands;region;52.0705;4.3007
            be-brussels;Bruxelles;Belgium;region;50.8503;4.3517
            be-antwerp;Antwerpen;Belgium;region;51.2194;4.4025
            be-ghent;Gent;Belgium;region;51.0543;3.7174
            be-liege;Liège;Belgium;region;50.6326;5.5797
            ch-zurich;Zürich;Switzerland;region;47.3769;8.5417
            ch-geneva;Genève;Switzerland;region;46.2044;6.1432
            ch-bern;Bern;Switzerland;region;46.9480;7.4474
            ch-basel;Basel;Switzerland;region;47.5596;7.5886
            ch-lausanne;Lausanne;Switzerland;region;46.5197;6.6323
            es-madrid;Madrid;Spain;region;40.4168;-3.7038
            es-barcelona;Barcelona;Spain;region;41.3851;2.1734
            es-valencia;Valencia;Spain;region;39.4699;-0.3763
            es-seville;Sevilla;Spain;region;37.3891;-5.9845
            es-bilbao;Bilbao;Spain;region;43.2630;-2.9350
            """;
}
